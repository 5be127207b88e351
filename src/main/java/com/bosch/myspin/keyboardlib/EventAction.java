/*
 * Gives each action a fixed Thrift integer value. getValue returns it for writing, and findByValue
 * scans the constants to map a read integer back, returning null for anything other than 1, 2 or
 * 3.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

/**
 * Thrift enum {@code TEventAction}.
 */
public enum EventAction implements TEnum {
    START(1),
    STOP(2),
    SINGULAR(3);

    private final int value;

    EventAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * @return the constant with the given wire value, or {@code null} for an unknown value
     */
    public static EventAction findByValue(int value) {
        for (EventAction constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
