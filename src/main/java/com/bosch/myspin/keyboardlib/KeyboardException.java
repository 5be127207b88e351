/*
 * Checked exception carrying a message and cause, constructible only from code in this package.
 */
package com.bosch.myspin.keyboardlib;

public class KeyboardException extends Exception {
    KeyboardException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
