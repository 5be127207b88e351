package com.bosch.myspin.keyboardlib.utils;

import android.util.Log;

/**
 * Logger facility to log messages stream, warnings and error messages.
 */
public final class KbLogger {
    /**
     * Starts as the Logcat-backed logger, so logging works before any logger is set; every static
     * method delegates to whichever instance is current.
     */
    private static KeyboardLogger keyboardLogger = new AndroidKeyboardLogger();

    /**
     * Logs the message at the debug level.
     * @param message the message to be logged
     */
    public static void logDebug(final String message) {
        keyboardLogger.logDebug(message);
    }

    /**
     * Logs the message at the error level.
     * @param message the message to be logged
     */
    public static void logError(final String message) {

        keyboardLogger.logError(message);
    }

    /**
     * Logs the message at the info level.
     * @param message the message to be logged
     */
    public static void logInfo(final String message) {

        keyboardLogger.logInfo(message);
    }

    /**
     * Logs the message at the warning level.
     * @param message the message to be logged
     */
    public static void logWarning(final String message) {
        keyboardLogger.logWarning(message);
    }

    /**
     * Set a keyboardLogger for the logger.
     *
     * @param keyboardLogger a keyboardLogger
     */
    public static void setKeyboardLogger(final KeyboardLogger keyboardLogger) {
        // Replacing the logger is a plain static write with no synchronization; passing null makes
        // every later log call throw a NullPointerException.
        KbLogger.keyboardLogger = keyboardLogger;
        // Runs after the assignment, so the class name is logged through the newly installed
        // logger.
        logLoggerInfo();
    }

    private static void logLoggerInfo() {
        // Logs the runtime class name so the active logger implementation can be seen in the log.
        KbLogger.logDebug("KeyboardLib:KeyboardKeyboardLogger info: " + keyboardLogger.getClass().getName());
    }

    /**
     * Logs the message at the debug level.
     *
     * @param message the message to be logged
     * @param throwable the exception to be logged
     */
    public static void logDebug(final String message, final Throwable throwable) {
        keyboardLogger.logDebug(message, throwable);
    }

    /**
     * Logs the message at the error level.
     *
     * @param message the message to be logged
     * @param throwable the exception to be logged
     */
    public static void logError(final String message, final Throwable throwable) {
        keyboardLogger.logError(message, throwable);
    }

    /**
     * Logs the message at the info level.
     *
     * @param message the message to be logged
     * @param throwable the exception to be logged
     */
    public static void logInfo(final String message, final Throwable throwable) {
        keyboardLogger.logInfo(message, throwable);
    }

    /**
     * Logs the message at the warning level.
     *
     * @param message the message to be logged
     * @param throwable the exception to be logged
     */
    public static void logWarning(final String message, final Throwable throwable) {
        keyboardLogger.logWarning(message, throwable);
    }

    /**
     * Default keyboardLogger for the keyboard library.
     */
    private static class AndroidKeyboardLogger implements KeyboardLogger {

        @Override
        public void logDebug(final String message) {
            // All default output uses the single tag "KEYBOARD", so filtering Logcat on that tag
            // shows every level.
            Log.d("KEYBOARD", message);
        }

        @Override
        public void logError(final String message) {
            Log.e("KEYBOARD", message);
        }

        @Override
        public void logInfo(final String message) {
            Log.i("KEYBOARD", message);
        }

        @Override
        public void logWarning(final String message) {
            Log.w("KEYBOARD", message);
        }

        @Override
        public void logDebug(final String message, final Throwable throwable) {
            // The throwable overloads pass the exception to Log, which appends its stack trace to
            // the message.
            Log.d("KEYBOARD", message, throwable);
        }

        @Override
        public void logError(final String message, final Throwable throwable) {
            Log.e("KEYBOARD", message, throwable);
        }

        @Override
        public void logInfo(final String message, final Throwable throwable) {
            Log.i("KEYBOARD", message, throwable);
        }

        @Override
        public void logWarning(final String message, final Throwable throwable) {
            Log.w("KEYBOARD", message, throwable);
        }

    }
}
