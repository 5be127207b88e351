package com.bosch.myspin.keyboardlib;

/**
 * Thrown when the launcher can't give its state because the connection to its data (e.g. the region) is not there yet.
 */
public class ConnectionException3 extends Exception {

    public ConnectionException3(String message, Throwable cause) {
        super(message, cause);
    }
}
