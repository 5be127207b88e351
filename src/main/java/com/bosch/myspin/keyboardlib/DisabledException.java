/*
 * Defines an exception that only passes its message text up to InvalidMessageException.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class DisabledException extends InvalidMessageException {
    public DisabledException(String message) {
        super(message);
    }
}
