package com.bosch.myspin.keyboardlib;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class KeyboardException2 extends RuntimeException {

    public KeyboardException2(String message) {
        super(message);
    }
}
