/*
 * Gives each priority a fixed int code, and fromValue turns the code back into the constant.
 */
package com.bosch.myspin.keyboardlib;

/**
 * How important a news message is.
 */
public enum NewsPriority {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    private final int value;

    NewsPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the priority with the value, or null for an unknown value
     */
    public static NewsPriority fromValue(int value) {
        // A linear scan over the three constants: fromValue(1) gives NORMAL, and fromValue(5)
        // falls through to null, which callers must check.
        for (NewsPriority priority : values()) {
            if (priority.value == value) {
                return priority;
            }
        }
        return null;
    }
}
