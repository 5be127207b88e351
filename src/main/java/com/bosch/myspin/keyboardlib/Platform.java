/*
 * Maps the Thrift enum TPlatform to Java constants by their wire value; ANDROID is 1, and
 * findByValue turns a received number back into a constant.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

/**
 * Thrift enum {@code TPlatform}.
 */
public enum Platform implements TEnum {
    ANDROID(1);

    private final int value;

    Platform(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * @return the constant with the given wire value, or {@code null} for an unknown value
     */
    public static Platform findByValue(int value) {
        // A linear scan over the constants: findByValue(1) gives ANDROID, and any other number,
        // such as 0 or 2, falls through to null.
        for (Platform constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
