/*
 * Checked exception that only wraps a cause, so callers must catch or declare it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The cloud service could not be configured, or could not start a live service.
 */
public class CloudServiceException extends Exception {

    public CloudServiceException(Throwable cause) {
        super(cause);
    }
}
