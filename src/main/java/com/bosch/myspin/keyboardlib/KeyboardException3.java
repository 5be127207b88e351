package com.bosch.myspin.keyboardlib;

/**
 * Represents a keyboard-related exception.
 */
public class KeyboardException3 extends Exception {

    /**
     * Constructs a exception without a detailed message.
     */
    public KeyboardException3() {
        // No message and no cause.
        super();
    }

    /**
     * Constructs an exception with the given description message.
     *
     * @param message a description message .
     */
    public KeyboardException3(String message) {
        super(message);
    }

    /**
     * Creates a new exception whose stack trace and detail message are filled in from the
     * specified Throwable.
     *
     * @param cause the Throwable that should be used to fill in the stack trace and message. 
     */
    public KeyboardException3(Throwable cause) {
        // The message comes from cause.toString().
        super(cause);
    }
}
