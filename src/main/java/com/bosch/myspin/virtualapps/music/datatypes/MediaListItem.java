package com.bosch.myspin.virtualapps.music.datatypes;

import android.support.v4.media.MediaBrowserCompat;

/**
 * An item of a music list that can be sorted by its first character
 * and converted into a MediaBrowserCompat.MediaItem.
 *
 * @param <T> the implementing item type
 */
public interface MediaListItem<T> {

    /**
     * Used for grouping; implementations read the first character of the title or name, so that
     * value must be non-empty.
     */
    Character getSortChar();

    String getSubtitle();

    MediaBrowserCompat.MediaItem toMediaItem();
}
