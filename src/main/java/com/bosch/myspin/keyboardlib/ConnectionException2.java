/*
 * Checked exception that carries only a message, which it hands unchanged to the Exception
 * constructor.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Base of the exceptions of a failed request to the head unit or network peer.
 */
public class ConnectionException2 extends Exception {

    public ConnectionException2(String message) {
        super(message);
    }
}
