/*
 * Exception tied to a JsonProcessor whose details can be attached after it is built; the overrides
 * only delegate to the superclass.
 */
package com.bosch.myspin.keyboardlib;

public class DetailedException extends ProcessingException {
    public DetailedException(JsonProcessor gen, String msg) {
        super(gen, msg);
    }

    @Override
    public JsonProcessor getProcessor() {
        return super.getProcessor();
    }

    /**
     * Sets the inherited details field and returns this same exception, so the call can be
     * chained.
     */
    public DetailedException withDetails(ExceptionDetails g) {
        this.details = g;
        return this;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public DetailedException(JsonProcessor gen, String msg, Throwable cause) {
        super(gen, msg, cause);
    }
}
