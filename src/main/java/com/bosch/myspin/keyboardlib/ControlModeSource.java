/*
 * A single query, which ControlModeChecker repeats each time it checks an app's start condition.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Tells whether the connected head unit requires focus control.
 */
public interface ControlModeSource {
    boolean requiresFocusControl();
}
