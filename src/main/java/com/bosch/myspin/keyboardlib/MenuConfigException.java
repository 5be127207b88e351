/*
 * Unchecked exception that carries only a message, for menu resource settings that contradict each
 * other.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when the menu configuration in the resources doesn't fit together.
 */
public class MenuConfigException extends RuntimeException {

    public MenuConfigException(final String message) {
        super(message);
    }
}
