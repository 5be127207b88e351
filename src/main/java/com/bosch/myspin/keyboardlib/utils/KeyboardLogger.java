/*
 * Receives the keyboard library's messages at four levels, debug, error, info and warning. Each
 * level has a plain form and a form that also carries a Throwable.
 */
package com.bosch.myspin.keyboardlib.utils;

/**
 * Receives the messages of the keyboard library, see {@link KbLogger#setKeyboardLogger(KeyboardLogger)}.
 */
public interface KeyboardLogger {

    void logDebug(String message);

    void logError(String message);

    void logInfo(String message);

    void logWarning(String message);

    void logDebug(String message, Throwable throwable);

    void logError(String message, Throwable throwable);

    void logInfo(String message, Throwable throwable);

    void logWarning(String message, Throwable throwable);
}
