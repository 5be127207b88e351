package com.bosch.myspin.keyboardlib;

/**
 * The cloud rejected the user name and password of the session.
 */
public class InvalidCredentialsException extends SessionException {

    public InvalidCredentialsException(String message) {
        super(message);
    }

    public InvalidCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
