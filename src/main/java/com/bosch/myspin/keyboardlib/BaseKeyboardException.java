/*
 * Checked exception with three constructors: message, message with cause, and cause alone.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A cloud configuration or a service configuration that is not valid.
 */
public class BaseKeyboardException extends Exception {

    public BaseKeyboardException(String message) {
        super(message);
    }

    public BaseKeyboardException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseKeyboardException(Throwable cause) {
        super(cause);
    }
}
