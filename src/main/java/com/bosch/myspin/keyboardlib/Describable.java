package com.bosch.myspin.keyboardlib;

/**
 * Interface for objects providing a textual description of themselves.
 */
public interface Describable {
    /**
     * Returns a textual description of the object.
     * @return textual description of the object
     */
    String getDescription();
}
