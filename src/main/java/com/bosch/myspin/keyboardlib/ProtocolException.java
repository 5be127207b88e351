package com.bosch.myspin.keyboardlib;

/**
 * Represents a ProtocolException within the keyboard library.
 */
public class ProtocolException extends ConnectionException2 {

    /**
     * Creates a new ProtocolException with the specified message.
     *
     * @param message The error message of this exception.
     */
    public ProtocolException(String message) {
        super(message);
    }
}
