package com.bosch.myspin.keyboardlib;

/**
 * Represents a connection exception within the keyboard library.
 */
public class ConnectionException extends LauncherException {


    /**
     * Creates a new ConnectionException with the given message.
     *
     * @param message The error message of this exception.
     */
    public ConnectionException(String message) {
        super(message);
    }
}
