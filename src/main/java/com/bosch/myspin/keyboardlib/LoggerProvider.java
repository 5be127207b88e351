package com.bosch.myspin.keyboardlib;

/**
 * Hands out the logger for a name.
 */
public interface LoggerProvider {

    MySpinLogger getLogger(String name);
}
