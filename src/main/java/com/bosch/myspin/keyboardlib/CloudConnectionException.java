/*
 * Thrown for failures on the connection to the cloud; as a CloudException, it can be caught
 * together with the cloud's other errors.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A CloudException of the connection to the cloud, with the usual detail message and cause.
 */
public class CloudConnectionException extends CloudException {

    /**
     * Default constructor
     */
    public CloudConnectionException() {
    }

    /**
     * Constructor with detail message
     * @param detailMessage Detail error message
     */
    public CloudConnectionException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor with detail message and source
     * @param detailMessage Detail error message
     * @param throwable {@link Throwable}
     */
    public CloudConnectionException(String detailMessage, Throwable throwable) {
        // Message and cause go to the CloudException constructor unchanged.
        super(detailMessage, throwable);
    }

    /**
     * Constructor with source
     * @param throwable {@link Throwable}
     */
    public CloudConnectionException(Throwable throwable) {
        super(throwable);
    }
}
