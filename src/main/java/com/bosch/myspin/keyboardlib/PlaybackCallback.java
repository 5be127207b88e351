package com.bosch.myspin.keyboardlib;

/**
 * Callback for playback events, errors and the closing of the connection.
 */
public interface PlaybackCallback {

    void onMessage(WifiEvent event, WifiErrorCode errorCode);

    void onError(String message);

    void onClosed();

}
