/*
 * Maps the Thrift wire ints 0, 1 and 2 to NATIVE, VIRTUAL and WEB and back.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

/**
 * Thrift enum {@code TAppType}.
 */
public enum AppType implements TEnum {
    NATIVE(0),
    VIRTUAL(1),
    WEB(2);

    private final int value;

    AppType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * @return the constant with the given wire value, or {@code null} for an unknown value
     */
    public static AppType findByValue(int value) {
        // Linear search over the constants; an unknown value such as 3 returns null instead of
        // throwing, so callers must check.
        for (AppType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
