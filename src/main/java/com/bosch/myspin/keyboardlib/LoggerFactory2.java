package com.bosch.myspin.keyboardlib;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Implementation of {@link ILoggerFactory}:
 * this implementation just returns ONE logger, which logs nothing.
 */
public class LoggerFactory2 implements ILoggerFactory {

    @Override
    public Logger getLogger(final String className) {
        // Every class name gets the same shared no-op logger, so nothing is logged anywhere.
        return NopLogger.instance;
    }
}
