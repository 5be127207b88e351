package com.bosch.myspin.keyboardlib;

/**
 * Static access to the named loggers of the bound {@link LoggerProvider} (log4j, see {@link LoggerHolder}).
 */
public final class LoggerFactory {

    static {
        Logger2.ensureConfigured();
    }

    private LoggerFactory() {
    }

    public static MySpinLogger getLogger(String name) {
        return LoggerHolder.getInstance().getLoggerFactory().getLogger(name);
    }
}
