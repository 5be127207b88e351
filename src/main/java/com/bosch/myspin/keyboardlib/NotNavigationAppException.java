/*
 * A checked exception, so callers must declare or handle it; it carries only a message.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when an app that can't navigate is chosen as the favorite navigation app.
 */
public class NotNavigationAppException extends Exception {

    public NotNavigationAppException(String message) {
        super(message);
    }
}
