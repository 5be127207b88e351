/*
 * Extends Exception directly, so a catch of WlanException does not catch it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class NotPairedException extends Exception {
    public NotPairedException(String message) {
        super(message);
    }
}
