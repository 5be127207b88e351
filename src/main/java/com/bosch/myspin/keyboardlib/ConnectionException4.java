package com.bosch.myspin.keyboardlib;

/**
 * Despite its name, this extends CloudException and carries the usual detail message and cause.
 */
public class ConnectionException4 extends CloudException {

    /**
     * Default constructor
     */
    public ConnectionException4() {
    }

    /**
     * Constructor with detail message
     * @param detailMessage Detail error message
     */
    public ConnectionException4(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor with detail message and source
     * @param detailMessage Detail error message
     * @param throwable {@link Throwable}
     */
    public ConnectionException4(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor with source
     * @param throwable {@link Throwable}
     */
    public ConnectionException4(Throwable throwable) {
        super(throwable);
    }
}
