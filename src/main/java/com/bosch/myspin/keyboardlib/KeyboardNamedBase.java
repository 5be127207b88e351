package com.bosch.myspin.keyboardlib;

/**
 * A {@link NamedBase} created from a single message string.
 */
public class KeyboardNamedBase extends NamedBase {

    /**
     * Passes the message unchanged to the base class; adds no state of its own.
     */
    public KeyboardNamedBase(String msg) {
        super(msg);
    }
}
