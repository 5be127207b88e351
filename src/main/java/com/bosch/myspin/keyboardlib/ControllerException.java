/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when the launcher doesn't hand out the controller that a caller asks for.
 */
public class ControllerException extends RuntimeException {

    public ControllerException(String message) {
        super(message);
    }
}
