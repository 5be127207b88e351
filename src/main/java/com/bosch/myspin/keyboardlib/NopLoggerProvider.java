/*
 * Lets code that needs a LoggerProvider run with logging off, giving every caller the same
 * instance.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Implementation of {@link LoggerProvider}:
 * this implementation just returns ONE logger, which logs nothing.
 */
public class NopLoggerProvider implements LoggerProvider {

    @Override
    public MySpinLogger getLogger(final String className) {
        // Every class name gets the same shared no-op logger, so nothing is logged anywhere.
        return NopLogger.instance;
    }
}
