/*
 * Outcome codes covering run-state, connection, parameter, change and storage results.
 */
package com.bosch.myspin.keyboardlib;

public enum ResultCode {
    ALREADY_RUNNING,
    CLIENT_CONNECTION_ERROR,
    SERVER_ERROR,
    WRONG_PARAMETERS,
    NO_CHANGES,
    CHANGES,
    IO_ERROR,
    PERSISTENCE_ERROR
}
