package com.bosch.myspin.keyboardlib;

/**
 * The state of an app's audio focus on the head unit.
 */
public enum AudioFocus {
    GAINED(1),
    LOST(2);

    private final int value;

    AudioFocus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
