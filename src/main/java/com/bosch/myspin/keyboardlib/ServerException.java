/*
 * Checked exception that carries a message only and no cause.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
