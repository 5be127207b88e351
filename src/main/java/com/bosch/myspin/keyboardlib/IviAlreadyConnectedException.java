/*
 * A checked exception that carries only a message and no cause.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class IviAlreadyConnectedException extends Exception {
    public IviAlreadyConnectedException(String message) {
        super(message);
    }
}
