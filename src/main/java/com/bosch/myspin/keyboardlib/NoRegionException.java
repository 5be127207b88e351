/*
 * A checked exception that keeps the underlying cause for the caller to inspect.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when the launcher can't give its app list or news because no valid region is set yet.
 */
public class NoRegionException extends Exception {

    public NoRegionException(String message, Throwable cause) {
        super(message, cause);
    }
}
