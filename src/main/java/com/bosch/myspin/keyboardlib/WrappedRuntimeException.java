package com.bosch.myspin.keyboardlib;

/** 
* <p>A wrapper for {@link Cause} extending {@link RuntimeException}.</p>
*/
public class WrappedRuntimeException extends RuntimeException {

    /**
     * Initialize the runtime exception.
     * @param cause The cause of the exception
     */
    public WrappedRuntimeException(final Cause cause) {
        // The given cause becomes this exception's cause and shows in its stack trace.
        super(cause);
    }
}
