package com.bosch.myspin.keyboardlib;

/**
 * Base of the loggers that carry a name.
 */
public abstract class AbstractLogger implements MySpinLogger {

    protected String name;

    public String getName() {
        return name;
    }
}
