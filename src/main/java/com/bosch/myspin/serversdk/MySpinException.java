/*
 * Checked exception thrown by ServerSdk when a call cannot be served, e.g. no connection.
 */
package com.bosch.myspin.serversdk;

/**
 * The exception that the server SDK throws; callers may catch it under any of its base types.
 */
public class MySpinException extends ServerSdkException {
    public MySpinException(String message) {
        super(message);
    }
}
