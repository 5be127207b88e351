package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.JsonMappingException;

/** 
* <p>A wrapper for {@link JsonMappingException} extending {@link RuntimeException}.</p>
*/
public class WrappedRuntimeException extends RuntimeException {

    /**
     * Initialize the runtime exception.
     * @param cause The cause of the exception
     */
    public WrappedRuntimeException(final JsonMappingException cause) {
        // The given cause becomes this exception's cause and shows in its stack trace.
        super(cause);
    }
}
