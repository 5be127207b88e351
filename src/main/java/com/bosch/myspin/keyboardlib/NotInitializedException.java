/*
 * A subtype of InvalidMessageException, so handlers that catch that type also catch this one.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class NotInitializedException extends InvalidMessageException {
    public NotInitializedException(String message) {
        super(message);
    }
}
