/*
 * Callback for BluetoothTransport: a state change together with its LegacyState reason, or a
 * received message string.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Told by {@link BluetoothTransport} about its state and the messages it receives.
 */
public interface TransportListener {
    void onTransportStateChanged(TransportState state, LegacyState reason);

    void onMessageReceived(String message);
}
