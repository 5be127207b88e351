/*
 * Wraps a ClassCastException raised on a channel answer so callers can handle it as a
 * ChannelException.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The answer of a channel was not a frame.
 */
public class ChannelCastException extends ChannelException {

    public ChannelCastException(ClassCastException cause) {
        super(cause);
    }
}
