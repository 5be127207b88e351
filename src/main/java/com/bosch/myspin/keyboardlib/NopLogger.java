/*
 * A logger whose every logging method does nothing, so callers can log unconditionally without
 * checks.
 */
package com.bosch.myspin.keyboardlib;

public class NopLogger extends AbstractLogger {
    /**
     * One shared instance for all callers. The protected constructor still permits subclasses, but
     * they cannot override the final logging methods.
     */
    public static final NopLogger instance = new NopLogger();

    protected NopLogger() {
    }

    @Override
    public final void debug(String message, Object arg) {
    }

    @Override
    public final void debugMessage(String message) {
    }

    @Override
    public final void formatDebug(String message, Object arg1, Object arg2) {
    }

    @Override
    public final void error(String message) {
    }

    @Override
    public final void logNote(String message, Object arg) {
    }

    @Override
    public final void exception(String message, Throwable throwable) {
    }

    @Override
    public final void log(String message) {
    }

    @Override
    public final void info(String message, Object arg) {
    }

    @Override
    public final void formatInfo(String message, Object arg1, Object arg2) {
    }

    @Override
    public final void formatVarargs(String message, Object... args) {
    }

    /**
     * The only method that is not final and the only one returning a value, so subclasses may
     * rename it.
     */
    @Override
    public String getName() {
        return "NOP";
    }

    @Override
    public final void trace(String message) {
    }

    @Override
    public final void verbose(String message, Object arg) {
    }

    @Override
    public final void warn(String message) {
    }

    @Override
    public final void notice(String message, Object arg) {
    }

    @Override
    public final void formatWarn(String message, Object arg1, Object arg2) {
    }

    @Override
    public final void warning(String message, Throwable throwable) {
    }
}
