package com.bosch.myspin.keyboardlib;

/**
 * Codes indicating an error during P2P connection establishment
 *
 */
public enum WifiErrorCode {
    /**
     * Peer discovery could not be started
     */
    DISCOVERY_NOT_STARTED,

    /**
     * Peer discovery could not be stopped.
     */
    DISCOVERY_NOT_STOPPED,

    /**
     * The peer is not the expected one
     */
    WRONG_PEER,

    /**
     * Connecting failed
     */
    CONNECT_ERROR,

    /**
     * The adapter is busy
     */
    ADAPTER_BUSY
}
