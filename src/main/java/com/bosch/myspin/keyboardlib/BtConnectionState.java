/*
 * Eight states, listed from no Bluetooth through the link to a fully initialized head unit.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Inner state of {@link BtConnection}: Bluetooth link, then detection and initialization of the head unit.
 */
public enum BtConnectionState {
    DISABLED,
    NOT_PAIRED,
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DETECTING,
    INITIALIZING,
    INITIALIZED
}
