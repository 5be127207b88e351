package com.bosch.myspin.keyboardlib;

/**
 * Base of the exceptions of a protocol message that can't be read: names the class and the field where reading failed.
 */
public class KeyboardException5 extends Exception {

    private final String className;
    private final String fieldName;

    public KeyboardException5(String className, String fieldName, String message) {
        super(message);
        this.className = className;
        this.fieldName = fieldName;
    }

    public String getClassName() {
        return className;
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    public String toString() {
        return super.toString() + " className: " + className + " fieldName: " + fieldName;
    }
}
