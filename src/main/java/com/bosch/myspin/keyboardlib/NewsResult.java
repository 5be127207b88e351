/*
 * Plain enum constants, with no fields or behaviour attached.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The outcome of a news update.
 */
public enum NewsResult {
    CHANGES,
    NO_CHANGES,
    CLIENT_CONNECTION_ERROR,
    ALREADY_RUNNING,
    WRONG_PARAMETERS,
    IO_ERROR,
    SERVER_ERROR
}
