/*
 * Checked exception that only carries a message, which it passes unchanged to Exception.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class BluetoothDisabledException extends Exception {
    public BluetoothDisabledException(String message) {
        super(message);
    }
}
