package com.bosch.myspin.keyboardlib;

/**
 * Types of property accessors.
 */
public enum AccessorType {
    /**
     * Declaration order sets the ordinals; reordering changes anything keyed on ordinal.
     */
    GETTER,
    SETTER,
    CREATOR,
    FIELD,
    IS_GETTER,
    NONE,
    ALL
}
