/*
 * Forwards every logging call to a replaceable delegate logger and uses NopLogger.instance while
 * no delegate is set. Loggers can therefore be created and used before a real backend exists, with
 * output dropped until setDelegate is called. The delegate field is volatile, so a delegate set on
 * one thread is seen by logging calls on other threads. Equality and hash code depend only on the
 * tag, so two instances with the same tag are equal whatever their delegates.
 */
package com.bosch.myspin.keyboardlib;

public class DelegatingLogger implements MySpinLogger {
    private final String tag;
    /**
     * Null until setDelegate is called; it can be replaced or set back to null at any time.
     */
    private volatile MySpinLogger delegate;

    public DelegatingLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void verbose(String msg, Object arg) {
        delegate().verbose(msg, arg);
    }

    @Override
    public void debug(String msg, Object arg) {
        delegate().debug(msg, arg);
    }

    @Override
    public void info(String msg, Object arg) {
        delegate().info(msg, arg);
    }

    @Override
    public void warning(String msg, Throwable t) {
        delegate().warning(msg, t);
    }

    @Override
    public void notice(String formatstring, Object arg) {
        delegate().notice(formatstring, arg);
    }

    /**
     * Compares only the tag and ignores the current delegate, matching hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        final DelegatingLogger log = (DelegatingLogger) obj;
        if (!tag.equals(log.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public void error(String string) {
        delegate().error(string);
    }

    @Override
    public void exception(String string, Throwable e) {
        delegate().exception(string, e);
    }

    @Override
    public void trace(String msg) {
        delegate().trace(msg);
    }

    @Override
    public void warn(String msg) {
        delegate().warn(msg);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public void debugMessage(String message) {
        delegate().debugMessage(message);
    }

    @Override
    public void formatDebug(String format, Object arg1, Object arg2) {
        delegate().formatDebug(format, arg1, arg2);
    }

    @Override
    public void formatInfo(String format, Object arg1, Object arg2) {
        delegate().formatInfo(format, arg1, arg2);
    }

    @Override
    public void formatWarn(String format, Object arg1, Object arg2) {
        delegate().formatWarn(format, arg1, arg2);
    }

    @Override
    public void log(String message) {
        delegate().log(message);
    }

    @Override
    public void formatVarargs(String pattern, Object... arguments) {
        delegate().formatVarargs(pattern, arguments);
    }

    @Override
    public void logNote(String format, Object arg) {
        delegate().logNote(format, arg);
    }

    // Falls back to the no-op logger until a delegate has been set.
    MySpinLogger delegate() {
        if (null != delegate) {
            return delegate;
        }
        return NopLogger.instance;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Passing null sends later calls back to the no-op logger.
     */
    public void setDelegate(MySpinLogger delegate) {
        this.delegate = delegate;
    }
}
