/*
 * A static logging front end: callers pass a category and a message, and each call goes to the
 * log4j logger named after the category, at the matching log4j level. The static initializer makes
 * sure log4j has at least the logcat output before the first message is logged. setLogLevel sets a
 * category's threshold directly on that logger, so it applies to all later calls of that category.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Logging of the launcher and server SDK by category. Each category writes to the log4j logger of its name, which
 * {@link LogConfigurator} joins to logcat (and to the log file); the level of each category can be set on its own.
 */
public final class Logger2 {

    /**
     * Every name except All is used as a log4j logger name, so renaming a constant changes which
     * logger, and which configured level, it uses.
     */
    public enum LogCategory {
        All, AnalyticsData, AppOverLockScreen, AppTransitions, AudioManagement, ConnLifecycle, Connection,
        ConnectionDetector, DeepHMIIntegration, DynamicFrameSize, Keyboard, LauncherSDK, Maps, MySpinClientState,
        MySpinProtocol, MySpinService, NavigateTo, OemData, PhoneCall, PushToTalk, SDKMain, ScreenCapturing,
        TouchInjection, UI, VehicleData, VirtualDisplay, VoiceControl
    }

    public enum LogLevel {
        /**
         * VERBOSE maps to log4j TRACE, which LogcatAppender turns into logcat VERBOSE.
         */
        VERBOSE(Level.TRACE), DEBUG(Level.DEBUG), INFO(Level.INFO), WARNING(Level.WARN), ERROR(Level.ERROR);

        final Level level;

        LogLevel(Level level) {
            this.level = level;
        }
    }

    static {
        // Runs when the class is first used, so even the first log call finds an appender.
        ensureConfigured();
    }

    private Logger2() {
    }

    /** Logs to logcat when nothing has configured log4j yet. */
    static synchronized void ensureConfigured() {
        // A root logger with any appender counts as configured, so an existing setup is left
        // alone.
        if (!LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
            LogConfigurator.initLogcatLogging();
        }
    }

    private static Logger loggerOf(LogCategory category) {
        // All is the root logger; the category loggers sit directly below it and inherit its level
        // until they get one of their own.
        return category == LogCategory.All ? LogManager.getRootLogger() : LogManager.getLogger(category.name());
    }

    /**
     * Sets the lowest level that the category logs; {@link LogCategory#All} sets it for every category without a
     * level of its own.
     *
     * @param persistent kept for the callers; the level holds until the next call or the end of the process
     */
    public static void setLogLevel(LogLevel level, boolean persistent, LogCategory category) {
        // log4j checks the level on each call, so the new threshold applies at once to later
        // messages.
        loggerOf(category).setLevel(level.level);
    }

    private static void log(Level level, LogCategory category, String message, Throwable throwable) {
        // Passing Logger2's class name as the caller lets log4j skip these frames when it finds
        // the calling class and line for the layout.
        loggerOf(category).log(Logger2.class.getName(), level, message, throwable);
    }

    public static void logVerbose(LogCategory category, String message) {
        log(Level.TRACE, category, message, null);
    }

    public static void logDebug(LogCategory category, String message) {
        log(Level.DEBUG, category, message, null);
    }

    public static void logInfo(LogCategory category, String message) {
        log(Level.INFO, category, message, null);
    }

    public static void logInfo(LogCategory category, String message, Throwable throwable) {
        log(Level.INFO, category, message, throwable);
    }

    public static void logWarning(LogCategory category, String message) {
        log(Level.WARN, category, message, null);
    }

    public static void logWarning(LogCategory category, String message, Throwable throwable) {
        log(Level.WARN, category, message, throwable);
    }

    public static void logError(LogCategory category, String message) {
        log(Level.ERROR, category, message, null);
    }

    public static void logError(LogCategory category, String message, Throwable throwable) {
        log(Level.ERROR, category, message, throwable);
    }
}
