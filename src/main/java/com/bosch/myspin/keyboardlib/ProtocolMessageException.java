/*
 * Exception for a protocol message that can't be read; it can carry the class and field where
 * reading failed.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Base of the exceptions of a message that can't be read, naming the class and the field where reading failed; the
 * launcher also throws it with a message alone for an app that can't take the role asked of it.
 */
public class ProtocolMessageException extends Exception {

    private final String className;
    private final String fieldName;

    public ProtocolMessageException(String message) {
        // Class and field stay null, so toString prints only the usual exception text.
        this(null, null, message);
    }

    public ProtocolMessageException(String className, String fieldName, String message) {
        super(message);
        this.className = className;
        this.fieldName = fieldName;
    }

    @Override
    public String toString() {
        // The names are appended only when a class name is set: className "Foo" and fieldName
        // "bar" add " className: Foo fieldName: bar".
        return className == null ? super.toString()
                : super.toString() + " className: " + className + " fieldName: " + fieldName;
    }
}
