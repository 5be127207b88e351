package com.bosch.myspin.keyboardlib;

public class NopLogger extends AbstractLogger {
    /**
     * Shared instance; every logging call is a no-op.
     */
    public static final NopLogger instance = new NopLogger();

    /**
     * Protected so subclasses can still extend it while callers use the shared instance.
     */
    protected NopLogger() {
    }

    /**
     * Overrides are final so a subclass cannot bring back any output; only getName stays open.
     */
    @Override
    public final void debugObject(String message, Object arg) {
    }

    @Override
    public final void debugMessage(String message) {
    }

    @Override
    public final void debugPair(String message, Object arg1, Object arg2) {
    }

    @Override
    public final void error(String message) {
    }

    @Override
    public final void errorObject(String message, Object arg) {
    }

    @Override
    public final void errorThrowable(String message, Throwable throwable) {
    }

    @Override
    public final void infoMessage(String message) {
    }

    @Override
    public final void infoObject(String message, Object arg) {
    }

    @Override
    public final void infoPair(String message, Object arg1, Object arg2) {
    }

    @Override
    public final void logVarargs(String message, Object... args) {
    }

    @Override
    public String getName() {
        // This name is the only observable behaviour of this logger.
        return "NOP";
    }

    @Override
    public final void traceMessage(String message) {
    }

    @Override
    public final void traceObject(String message, Object arg) {
    }

    @Override
    public final void warnMessage(String message) {
    }

    @Override
    public final void warnObject(String message, Object arg) {
    }

    @Override
    public final void warnThrowable(String message, Throwable throwable) {
    }
}
