/*
 * Decides whether the playing item lies under a top level list by testing whether the item's
 * MediaIdHelper category starts with that list's id.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Compares media ids of the music browser.
 */
public final class MediaKeys {

    private MediaKeys() {
    }

    /**
     * Whether the playing media item belongs to the given top level list, e.g. a song played from
     * {@code __albums__<key>} belongs to {@code __albums__}. False when either id is null.
     */
    public static boolean matches(String playingMediaId, String topLevelMediaId) {
        // "__albums__k" starts with "__albums__" and matches, and a song opened from "__songs__x"
        // has the category "__songs__".
        return playingMediaId != null && topLevelMediaId != null
                && MediaIdHelper.getCategory(playingMediaId).startsWith(topLevelMediaId);
    }
}
