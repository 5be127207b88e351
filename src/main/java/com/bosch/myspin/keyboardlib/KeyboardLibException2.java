package com.bosch.myspin.keyboardlib;

/**
 * Unchecked wrapper carrying either a message or a cause.
 */
public class KeyboardLibException2 extends BaseKeyboardException {
    public KeyboardLibException2(final String message) {
        super(message);
    }

    public KeyboardLibException2(final Throwable cause) {
        super(cause);
    }
}
