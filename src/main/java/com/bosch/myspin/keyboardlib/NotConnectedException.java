/*
 * A subtype of WlanException that adds nothing beyond the message constructor.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class NotConnectedException extends WlanException {
    public NotConnectedException(String message) {
        super(message);
    }
}
