/*
 * Extends the log4j pattern layout with a fixed header text that log4j writes when an appender
 * starts a file.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.log4j.PatternLayout;

/**
 * A pattern layout that writes the given header at the top of each log file.
 */
public class HeaderPatternLayout extends PatternLayout {

    private final String header;

    public HeaderPatternLayout(String pattern, String header) {
        super(pattern);
        this.header = header;
    }

    @Override
    public String getHeader() {
        // LINE_SEP ends the header line, so the first log entry starts on its own line.
        return header + LINE_SEP;
    }
}
