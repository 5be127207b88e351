package com.bosch.myspin.keyboardlib;

/**
 * Represents a exception within the keyboard library.
 */
public class KeyboardLibException extends RuntimeException {

    /**
     * Creates a new KeyboardLibException with the given message.
     *
     * @param message The error message of this exception.
     */
    public KeyboardLibException(String message) {
        super(message);
    }

}
