/*
 * A checked exception that carries only a message, which the constructor passes unchanged to
 * Exception.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Base of the exceptions of a failed Wi-Fi P2P command.
 */
public class NamedBase extends Exception {

    public NamedBase(String message) {
        super(message);
    }
}
