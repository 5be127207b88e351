/*
 * The four connection states that TransportListener receives with each change.
 */
package com.bosch.myspin.keyboardlib;

/** Possible states of the MySpin connection. */
public enum TransportState {
    /**
     * These are the connection states, from disabled up to connected.
     */
    DISABLED,
    NOT_PAIRED,
    DISCONNECTED,
    CONNECTED
}
