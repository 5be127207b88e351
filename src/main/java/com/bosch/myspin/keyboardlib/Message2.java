/*
 * Checked exception with the four standard constructors, so callers must handle transport failures
 * and can chain the underlying cause.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Checked error of the cloud transport: a frame, session, channel or connection failure.
 */
public class Message2 extends Exception {

    public Message2() {
        super();
    }

    public Message2(String message) {
        super(message);
    }

    public Message2(String message, Throwable cause) {
        super(message, cause);
    }

    public Message2(Throwable cause) {
        super(cause);
    }
}
