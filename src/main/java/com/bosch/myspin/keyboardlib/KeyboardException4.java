package com.bosch.myspin.keyboardlib;

/**
 * Base of the launcher's checked exceptions (connection, feature, region and whitelist faults).
 */
public class KeyboardException4 extends Exception {

    public KeyboardException4(String message) {
        super(message);
    }

    public KeyboardException4(String message, Throwable cause) {
        super(message, cause);
    }
}
