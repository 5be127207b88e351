/*
 * Checked exception carrying a message and, when given, the underlying cause.
 */
package com.bosch.myspin.keyboardlib;

public class MySpinException extends Exception {
    public MySpinException(String message) {
        super(message);
    }

    public MySpinException(String message, Throwable t) {
        super(message, t);
    }
}
