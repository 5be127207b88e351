package com.bosch.myspin.keyboardlib;

/**
 * Enum with possible connection states
 */
public enum ConnectionState {
    /**
     * Values run from least to most connected; code comparing ordinals relies on this order.
     */
    DISABLED,
    NOT_PAIRED,
    DISCONNECTED,
    CONNECTED;
}
