package com.bosch.myspin.keyboardlib;

/**
 * Queried and notified by the player for dialog playback.
 */
public interface PlaybackCallback2 {
    /**
     * callback when item is ready for playback.
     */
    boolean isReady();

    /**
     * callback when item is played.
     */
    boolean isPlaying();

    /**
     * callback when item playback is started.
     */
    void onItemStarted(AppDialog dialog);

    /**
     * callback when item playback is stopped.
     */
    void onItemStopped(AppDialog dialog);
}
