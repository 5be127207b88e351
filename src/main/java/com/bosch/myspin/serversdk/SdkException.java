/*
 * Checked exception carrying only a message.
 */
package com.bosch.myspin.serversdk;

/**
 * Thrown by the server SDK when a call cannot be served, e.g. while no connection exists.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
