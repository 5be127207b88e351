/*
 * An exception for a failed request that passes its message to ConnectionException2.
 */
package com.bosch.myspin.keyboardlib;

public class RequestFailedException extends ConnectionException2 {
    public RequestFailedException(String message) {
        super(message);
    }
}
