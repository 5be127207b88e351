/*
 * Single-method sink taking a log entry's timestamp, type and message as strings.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Receives the log entries of a {@link BtConnection}.
 */
public interface ConnectionLogger {
    void write(String timeStamp, String type, String message);
}
