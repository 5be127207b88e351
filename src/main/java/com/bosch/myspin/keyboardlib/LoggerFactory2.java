package com.bosch.myspin.keyboardlib;

/**
 * Implementation of {@link LoggerFactoryInterface}:
 * this implementation just returns ONE logger, which logs nothing.
 */
public class LoggerFactory2 implements LoggerFactoryInterface {

    @Override
    public LoggerInterface getLogger(final String className) {
        // Every class name gets the same shared no-op logger, so nothing is logged anywhere.
        return NopLogger.instance;
    }
}
