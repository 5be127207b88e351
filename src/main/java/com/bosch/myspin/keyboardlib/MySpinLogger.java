package com.bosch.myspin.keyboardlib;

/**
 * A named logger of the cloud and launcher services. Messages take "{}" placeholders for their
 * arguments; each name stands for one level and argument form.
 */
public interface MySpinLogger {

    /** Trace level. */
    void trace(String msg);

    /** Trace level, one argument. */
    void verbose(String format, Object arg);

    /** Debug level. */
    void debugMessage(String msg);

    /** Debug level, one argument. */
    void debug(String format, Object arg);

    /** Debug level, two arguments. */
    void formatDebug(String format, Object arg1, Object arg2);

    /** Info level. */
    void log(String msg);

    /** Info level, one argument. */
    void info(String format, Object arg);

    /** Info level, two arguments. */
    void formatInfo(String format, Object arg1, Object arg2);

    /** Info level, any number of arguments. */
    void formatVarargs(String format, Object... arguments);

    /** Warn level. */
    void warn(String msg);

    /** Warn level, one argument. */
    void notice(String format, Object arg);

    /** Warn level, two arguments. */
    void formatWarn(String format, Object arg1, Object arg2);

    /** Warn level with the throwable's stack trace. */
    void warning(String msg, Throwable t);

    /** Error level. */
    void error(String msg);

    /** Error level, one argument. */
    void logNote(String format, Object arg);

    /** Error level with the throwable's stack trace. */
    void exception(String msg, Throwable t);
}
