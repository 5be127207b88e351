package com.bosch.myspin.keyboardlib;

/**
 * Exception class representing a configuration error.
 */

public class ConfigurationException extends CloudConnectionException {

    /**
     * Newly Created ConfigurationException with specific string
     *
     * @param message Exception's string message
     */
    public ConfigurationException(String message) {
        // As a subtype of CloudConnectionException, it is also caught by handlers for that type.
        super(message);
    }

    /**
     * Newly Created ConfigurationException with specific string and since the exception has been caused by another
     * Throwable, this cause is also provided.
     *
     * @param message Exception's string message
     * @param cause   Throwable cause
     */
    public ConfigurationException(String message, Throwable cause) {
        // The cause is passed on with the message.
        super(message, cause);
    }
}
