package com.bosch.myspin.keyboardlib;

/**
 * Reports problems of the logging setup itself, which can't go through a logger.
 */
final class LogReporter {

    private LogReporter() {
    }

    static void report(String msg) {
        System.err.println("SLF4J: " + msg);
    }
}
