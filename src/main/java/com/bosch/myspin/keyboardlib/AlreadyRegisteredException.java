/*
 * Runtime exception that only passes its message to its superclass.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class AlreadyRegisteredException extends RuntimeException {

    public AlreadyRegisteredException(String message) {
        super(message);
    }
}
