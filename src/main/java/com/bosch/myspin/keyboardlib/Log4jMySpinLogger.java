package com.bosch.myspin.keyboardlib;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * A {@link MySpinLogger} that writes to a log4j logger, filling in the "{}" placeholders.
 */
public final class Log4jMySpinLogger extends AbstractLogger {

    private final Logger logger;

    Log4jMySpinLogger(Logger logger) {
        this.logger = logger;
        this.name = logger.getName();
    }

    private void write(Level level, String msg, Throwable t) {
        logger.log(Log4jMySpinLogger.class.getName(), level, msg, t);
    }

    private void format(Level level, FormattingTuple tuple) {
        if (logger.isEnabledFor(level)) {
            write(level, tuple.getMessage(), tuple.getThrowable());
        }
    }

    @Override
    public void trace(String msg) {
        write(Level.TRACE, msg, null);
    }

    @Override
    public void verbose(String format, Object arg) {
        format(Level.TRACE, MessageFormatter.format(format, arg));
    }

    @Override
    public void debugMessage(String msg) {
        write(Level.DEBUG, msg, null);
    }

    @Override
    public void debug(String format, Object arg) {
        format(Level.DEBUG, MessageFormatter.format(format, arg));
    }

    @Override
    public void formatDebug(String format, Object arg1, Object arg2) {
        format(Level.DEBUG, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void log(String msg) {
        write(Level.INFO, msg, null);
    }

    @Override
    public void info(String format, Object arg) {
        format(Level.INFO, MessageFormatter.format(format, arg));
    }

    @Override
    public void formatInfo(String format, Object arg1, Object arg2) {
        format(Level.INFO, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void formatVarargs(String format, Object... arguments) {
        format(Level.INFO, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void warn(String msg) {
        write(Level.WARN, msg, null);
    }

    @Override
    public void notice(String format, Object arg) {
        format(Level.WARN, MessageFormatter.format(format, arg));
    }

    @Override
    public void formatWarn(String format, Object arg1, Object arg2) {
        format(Level.WARN, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void warning(String msg, Throwable t) {
        write(Level.WARN, msg, t);
    }

    @Override
    public void error(String msg) {
        write(Level.ERROR, msg, null);
    }

    @Override
    public void logNote(String format, Object arg) {
        format(Level.ERROR, MessageFormatter.format(format, arg));
    }

    @Override
    public void exception(String msg, Throwable t) {
        write(Level.ERROR, msg, t);
    }
}
