/*
 * Writes log messages under the tag "AppAuth" through a pluggable sink, by default one backed by
 * android.util.Log. The static helpers all go through one lazily created shared instance, which
 * fixes the sink and the minimum level when it is built. A message below that level is dropped
 * before any formatting. Otherwise it is formatted, gets the throwable's stack trace appended when
 * one is given, and is handed to the sink.
 */
package com.bosch.myspin.keyboardlib;

import android.util.Log;

/**
 * Default logger for the library.
 */
public final class AuthLogger {

    private static AuthLogger instance;

    private final LogSink logger;

    private final int minLevel;

    AuthLogger(LogSink logSink) {
        net.openid.appauth.Preconditions.checkNotNull(logSink);
        this.logger = logSink;
        // Lowest level that is still loggable; one above ASSERT if nothing is
        int minLevel = Log.ASSERT + 1;
        // The scan stops at the first level the sink refuses, so only an unbroken run downward
        // from ASSERT counts. If ASSERT through INFO are loggable but DEBUG is not, minLevel ends
        // as INFO (4), and VERBOSE being loggable would not change that.
        for (int i = Log.ASSERT; i >= Log.VERBOSE; i--) {
            if (!logger.isLoggable("AppAuth", i)) {
                break;
            } else {
                minLevel = i;
            }
        }
        this.minLevel = minLevel;
    }

    public static void logDebug(String messageFormat, Object... listArgument) {
        getInstance().log(Log.DEBUG, null, messageFormat, listArgument);
    }

    public static void logDebugThrowable(
        Throwable throwable, String messageFormat, Object... listArgument) {
        getInstance().log(Log.DEBUG, throwable, messageFormat, listArgument);
    }

    public static void logError(String messageFormat, Object... listArgument) {
        getInstance().log(Log.ERROR, null, messageFormat, listArgument);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance. Its sink and
     * minimum level then stay fixed, since nothing shown resets the field.
     */
    public static synchronized AuthLogger getInstance() {
        if (instance == null) {
            instance = new AuthLogger(AndroidLogSink.instance);
        }
        return instance;
    }

    public static void logInfo(String messageFormat, Object... listArgument) {
        getInstance().log(Log.INFO, null, messageFormat, listArgument);
    }

    public static void logWarning(String messageFormat, Object... listArgument) {
        getInstance().log(Log.WARN, null, messageFormat, listArgument);
    }

    public void log(int level, Throwable t, String messageFormat, Object... listArgument) {
        if (minLevel > level) {
            return;
        }
        // Formatting runs only when arguments are given, so a message without them is logged
        // verbatim and a literal % in it is not read as a format specifier.
        String message =
            (listArgument == null || listArgument.length < 1)
                ? messageFormat
                : String.format(messageFormat, listArgument);
        String finalMessage = t != null ? message + "\n" + logger.getStackTraceString(t) : message;
        logger.println(level, "AppAuth", finalMessage);
    }

    public interface LogSink {

        boolean isLoggable(String tag, int level);

        void println(int level, String tag, String message);

        String getStackTraceString(Throwable t);
    }

    // Android default logger.
    private static final class AndroidLogSink implements LogSink {

        private static final AndroidLogSink instance = new AndroidLogSink();

        @Override
        public boolean isLoggable(String tag, int level) {
            return Log.isLoggable(tag, level);
        }

        @Override
        public void println(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }

        @Override
        public String getStackTraceString(Throwable t) {
            return Log.getStackTraceString(t);
        }
    }
}
