/*
 * Eight outcomes of a live service update: changed, unchanged, already running, or which kind of
 * error occurred.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The outcome of an update of a live service.
 */
public enum UpdateStatus {
    CHANGES,
    NO_CHANGES,
    ALREADY_RUNNING,
    CLIENT_CONNECTION_ERROR,
    IO_ERROR,
    WRONG_PARAMETERS,
    PERSISTENCE_ERROR,
    SERVER_ERROR
}
