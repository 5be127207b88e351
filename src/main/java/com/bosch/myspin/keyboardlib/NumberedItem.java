package com.bosch.myspin.keyboardlib;

/**
 * Base class that carries a fixed int value.
 */
public abstract class NumberedItem {

    private final int value;

    public NumberedItem(int value) {
        this.value = value;
    }

    /**
     * Get the value as int
     * @return the value as int
     */
    public int getValue() {
        return value;
    }
}
