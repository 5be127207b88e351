/*
 * Receives the peer-to-peer connection's events with their error codes, a failure naming a device,
 * and the loss of its channel.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Callback for the Wi-Fi peer-to-peer connection's events, errors and the closing of its channel.
 */
public interface WifiP2pEventCallback {

    void onMessage(WifiEvent event, WifiErrorCode errorCode);

    void onError(String deviceName);

    void onClosed();

}
