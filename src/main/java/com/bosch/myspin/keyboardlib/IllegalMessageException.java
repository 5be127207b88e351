/*
 * A final InvalidMessageException subtype built from a message alone.
 */
package com.bosch.myspin.keyboardlib;

public final class IllegalMessageException extends InvalidMessageException {

    public IllegalMessageException(final String message) {
        super(message);
    }
}
