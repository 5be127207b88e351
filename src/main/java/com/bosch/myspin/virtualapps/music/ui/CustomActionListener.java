package com.bosch.myspin.virtualapps.music.ui;

/**
 * Listener informed about changes of custom actions.
 */
public interface CustomActionListener {
    /**
     * Informs the UI that the playing media id or the state of the shuffle custom action changed.
     * @param playingMediaId the media id of the playing item, or null
     * @param isShuffleEnabled whether shuffle is on
     */
    void onCustomActionToggled(String playingMediaId, boolean isShuffleEnabled);
}
