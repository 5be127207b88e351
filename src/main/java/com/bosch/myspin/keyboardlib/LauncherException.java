/*
 * A checked exception built with a message, alone or with the cause it wraps.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Base of the launcher's checked exceptions (connection, feature, region and whitelist faults).
 */
public class LauncherException extends Exception {

    public LauncherException(String message) {
        super(message);
    }

    public LauncherException(String message, Throwable cause) {
        super(message, cause);
    }
}
