package com.bosch.myspin.keyboardlib;

import org.apache.log4j.Level;

/**
 * A utility class that holds a singleton with the {@link LoggerProvider}.
 */
public class LoggerHolder {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LoggerHolder instance = new LoggerHolder();

    public static String apiVersion = "1.6.99";

    private static final String factoryClassName = Log4jLoggerFactory.class.getName();

    private final LoggerProvider loggerFactory;

    // private constructor prevents instantiation from other classes
    private LoggerHolder() {

        loggerFactory = new Log4jLoggerFactory();

        // On log4j versions without Level.TRACE, this access fails with NoSuchFieldError. The
        // error is reported rather than thrown, and construction continues.
        try {
            // check that Level.TRACE is defined
            Level level = Level.TRACE;
        } catch (java.lang.NoSuchFieldError nsfe) {
            LogReporter.report("This version of SLF4J requires log4j version 1.2.12 or later. See also http://www.slf4j.org/codes.html#log4j_version");
        }

    }

    /**
     *  Return the singleton of this class.
     *
     *  @return the LoggerHolder instance.
     */
    public static final LoggerHolder getInstance() {
        return instance;
    }

    public LoggerProvider getLoggerFactory() {
        return loggerFactory;
    }

    public String getFactoryClassName() {
        return factoryClassName;
    }
}
