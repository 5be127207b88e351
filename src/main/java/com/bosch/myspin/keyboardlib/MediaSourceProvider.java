package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

/**
 * Provides the MediaListItem to be played.
 */
interface MediaSourceProvider {

    /**
     * Checks if the media source provider is ready.
     *
     * @return <code>true</code> if the media source is ready,
     * <code>false</code> otherwise
     */
    boolean isReady();

    /**
     * The MediaListItem to be played.
     *
     * @return The MediaListItem itself.
     */
    MediaListItem getPlayable();
}
