/*
 * One row of the two-wheeler music menu: either a top level list of the music browser with its
 * title, or the now-playing row, which has null for both.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.media.MediaBrowserCompat;

/**
 * An entry of the two-wheeler music menu: one top level list of the music browser, or the
 * now-playing entry, which has no media item.
 */
public class QueueItem {

    private final MediaBrowserCompat.MediaItem mediaItem;
    private final CharSequence title;

    /**
     * Package-private; QueueAdapter creates these items.
     */
    QueueItem(MediaBrowserCompat.MediaItem mediaItem, CharSequence title) {
        this.mediaItem = mediaItem;
        this.title = title;
    }

    /**
     * @return the top level list of this entry, or null for the now-playing entry.
     */
    public MediaBrowserCompat.MediaItem getMediaItem() {
        return mediaItem;
    }

    CharSequence getTitle() {
        return title;
    }
}
