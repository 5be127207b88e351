package com.bosch.myspin.keyboardlib;

/**
 * Holds a default value.
 */

public class Defaults {
    /**
     * The default string value, which is <code>null</code>.
     */
    static final String DEFAULT_VALUE = null;
}
