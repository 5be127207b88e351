/*
 * Lists the three priority levels and the integer each sends on the wire; findByValue maps an
 * incoming number back to a constant.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

/**
 * Thrift enum {@code TNewsPriority}.
 */
public enum TNewsPriority implements TEnum {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    private final int value;

    TNewsPriority(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * @return the constant with the given wire value, or {@code null} for an unknown value
     */
    public static TNewsPriority findByValue(int value) {
        // Searches the constants in order, so 2 yields HIGH and 5 yields null.
        for (TNewsPriority constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
