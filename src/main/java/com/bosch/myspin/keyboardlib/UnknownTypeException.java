/*
 * Protocol message exception that also keeps the unrecognised type string and appends it to its
 * toString output.
 */
package com.bosch.myspin.keyboardlib;

public class UnknownTypeException extends ProtocolMessageException {
    private String unknownType;

    public UnknownTypeException(String className, String fieldName, String unknownType) {
        super(className, fieldName, "The message type is unknown.");
        this.unknownType = unknownType;
    }

    public final String getUnknownType() {
        return unknownType;
    }

    public String toString() {
        return super.toString() + " unknownType: " +  unknownType;
    }

}
