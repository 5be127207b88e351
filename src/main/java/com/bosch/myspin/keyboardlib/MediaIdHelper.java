/*
 * Splits the media ids of the music browser into the song part and the list it was opened from.
 * Only ids that begin with "id:" are split, at their first '@'. getCategory builds on getParentId,
 * and getArtistKey reads the artist suffix of an album id.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Collection;

/**
 * Reads the media ids of the music service. A song id is "id:&lt;n&gt;[&lt;title key&gt;]@&lt;parent&gt;",
 * where the parent is the list it was opened from ("__songs__&lt;key&gt;", "__albums__&lt;key&gt;[@__artists__&lt;key&gt;]",
 * "__playlists__&lt;path&gt;"); category and list ids have no song part.
 */
public final class MediaIdHelper {

    private MediaIdHelper() {
    }

    /** The song part of a song id, or null for a list id. */
    public static String getMediaId(String mediaId) {
        int at = mediaId.indexOf('@');
        // Both conditions are needed: "id:5@__songs__a" gives "id:5", while "__albums__x" or an
        // "id:5" without '@' gives null.
        return mediaId.startsWith("id:") && at >= 0 ? mediaId.substring(0, at) : null;
    }

    /** The list a song id was opened from; a list id is its own parent. */
    public static String getParentId(String mediaId) {
        int at = mediaId.indexOf('@');
        // The first '@' divides, so "id:5@__albums__k@__artists__m" gives
        // "__albums__k@__artists__m"; any other id comes back unchanged.
        return mediaId.startsWith("id:") && at >= 0 ? mediaId.substring(at + 1) : mediaId;
    }

    /** The list whose changes concern the given id: its parent, with all songs under "__songs__". */
    public static String getCategory(String mediaId) {
        String parent = getParentId(mediaId);
        // Every "__songs__<key>" parent collapses to "__songs__", so all songs share one category;
        // other parents stay whole.
        return parent.startsWith("__songs__") ? "__songs__" : parent;
    }

    /** The artist ("__artists__&lt;key&gt;") an album id was opened under, or null. */
    public static String getArtistKey(String mediaId) {
        int at = mediaId.indexOf("@__artists__");
        // The result starts after the '@', so "__albums__k@__artists__m" gives "__artists__m".
        return at >= 0 ? mediaId.substring(at + 1) : null;
    }

    public static boolean isCategoryId(Collection<String> categoryIds, String mediaId) {
        // An exact match only; no prefix rule applies.
        return categoryIds.contains(mediaId);
    }
}
