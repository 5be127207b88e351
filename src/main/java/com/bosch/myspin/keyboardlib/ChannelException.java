/*
 * Base of the channel failures, built either from a message or from an underlying cause, and
 * catchable as a CloudConnectionException.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A channel of the cloud transport that cannot be opened or used.
 */
public class ChannelException extends CloudConnectionException {

    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(Throwable cause) {
        super(cause);
    }
}
