/*
 * Checked exception for failures of the connection to the head unit, carrying only a message.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class WlanException extends Exception {
    public WlanException(String message) {
        super(message);
    }
}
