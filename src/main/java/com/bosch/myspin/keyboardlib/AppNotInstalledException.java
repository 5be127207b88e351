/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when an app that a setting names is not installed.
 */
public class AppNotInstalledException extends Exception {

    public AppNotInstalledException(String message) {
        super(message);
    }
}
