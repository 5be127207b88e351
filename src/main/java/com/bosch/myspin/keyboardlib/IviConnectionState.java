package com.bosch.myspin.keyboardlib;

/**
 * State of the Bluetooth session with the head unit as reported to its {@link IviCallback}.
 */
public enum IviConnectionState {
    DISABLED,
    NOT_PAIRED,
    DISCONNECTED,
    CONNECTED
}
