/*
 * A log4j appender that writes to Android's logcat instead of a writer. The layout formats the
 * message, the logger name becomes the tag, and the log4j level picks the logcat priority.
 */
package com.bosch.myspin.keyboardlib;

import android.util.Log;

import org.apache.log4j.Level;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Writes log4j events to logcat, tagged with the logger's name, at the matching priority.
 */
public class LogcatAppender extends WriterAppender {

    @Override
    public void append(LoggingEvent event) {
        // Without a layout there is nothing to format, so the event is dropped.
        if (layout == null) {
            return;
        }
        // Trimmed so that a line break at the end of the layout's output does not add an empty
        // logcat line.
        String message = layout.format(event).trim();
        ThrowableInformation throwable = event.getThrowableInformation();
        // The stack trace is appended only when the layout leaves the throwable out, so it is
        // never printed twice.
        if (throwable != null && layout.ignoresThrowable()) {
            message = message + '\n' + Log.getStackTraceString(throwable.getThrowable());
        }
        Log.println(priorityOf(event.getLevel()), event.getLoggerName(), message);
    }

    private static int priorityOf(Level level) {
        int value = level.toInt();
        // Checked from high to low, so a level takes the first priority it reaches; TRACE lies
        // below DEBUG_INT and ends as VERBOSE.
        if (value >= Level.FATAL_INT) {
            return Log.ASSERT;
        } else if (value >= Level.ERROR_INT) {
            return Log.ERROR;
        } else if (value >= Level.WARN_INT) {
            return Log.WARN;
        } else if (value >= Level.INFO_INT) {
            return Log.INFO;
        } else if (value >= Level.DEBUG_INT) {
            return Log.DEBUG;
        }
        return Log.VERBOSE;
    }
}
