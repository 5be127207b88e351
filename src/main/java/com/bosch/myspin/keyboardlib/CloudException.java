/*
 * Adds no state: every constructor forwards its arguments unchanged to the matching Message2
 * constructor.
 */
package com.bosch.myspin.keyboardlib;

/**
 * An error reported by the cloud or by the way to it.
 */
public class CloudException extends Message2 {

    public CloudException() {
        super();
    }

    public CloudException(String message) {
        super(message);
    }

    public CloudException(String message, Throwable cause) {
        super(message, cause);
    }

    public CloudException(Throwable cause) {
        super(cause);
    }
}
