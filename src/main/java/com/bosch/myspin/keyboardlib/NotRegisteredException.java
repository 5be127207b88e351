/*
 * Unchecked, so methods that may throw it need not declare it in their signatures.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when the launcher is used before the application has registered it.
 */
public class NotRegisteredException extends RuntimeException {

    public NotRegisteredException(String message) {
        super(message);
    }
}
