/*
 * CloudException subtype with message-only and message-plus-cause constructors for a rejected
 * session.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The cloud did not accept the session of a frame.
 */
public class SessionException extends CloudException {

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
