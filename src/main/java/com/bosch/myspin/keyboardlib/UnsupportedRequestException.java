/*
 * Carries a reason message, passed as it is to KeyboardNamedBase.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown by the Bluetooth/Wi-Fi connection to the head unit; the message tells why.
 */
public class UnsupportedRequestException extends KeyboardNamedBase {
    public UnsupportedRequestException(String message) {
        super(message);
    }
}
