/*
 * Exception for a repeated connect attempt; its message names the host and identifier and asks for
 * disconnect() first.
 */
package com.bosch.myspin.keyboardlib;

public final class AlreadyConnectedException extends InvalidMessageException {

    public AlreadyConnectedException(String host, String uuid) {
        super("Already connected to " + host + " " + uuid + ". Please call \"disconnect()\" to be able to connect again.");
    }
}
