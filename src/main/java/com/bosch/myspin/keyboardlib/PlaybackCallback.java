package com.bosch.myspin.keyboardlib;

/**
 * Callback for playback events, errors and the closing of the connection.
 */
public interface PlaybackCallback {

    void onMessage(WifiEvent what, WifiErrorCode what2);

    void onError(String what);

    void onClosed();

}
