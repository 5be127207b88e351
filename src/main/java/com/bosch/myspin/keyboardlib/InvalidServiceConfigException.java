/*
 * Signals a bad service config, built either from a message or from the exception that caused it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Unchecked wrapper carrying either a message or a cause.
 */
public class InvalidServiceConfigException extends BaseKeyboardException {
    public InvalidServiceConfigException(final String message) {
        super(message);
    }

    public InvalidServiceConfigException(final Throwable cause) {
        super(cause);
    }
}
