/*
 * CloudException subtype with message-only and message-plus-cause constructors, so callers can
 * catch it apart from other cloud failures.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A live service that is switched off, or that the cloud cannot start.
 */
public class ServiceNotAvailableException extends CloudException {

    public ServiceNotAvailableException(String message) {
        super(message);
    }

    public ServiceNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
