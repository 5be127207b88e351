/*
 * Maps the three focus durations to the values 1 to 3 and back, with fromValue as the way in from
 * a received value.
 */
package com.bosch.myspin.keyboardlib;

/**
 * How long an app wants the head unit's audio focus, with the values of the web app's JavaScript API.
 */
public enum AudioFocusGainType {
    GAIN(1),
    GAIN_TRANSIENT(2),
    GAIN_TRANSIENT_MAY_DUCK(3);

    private final int value;

    AudioFocusGainType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @throws IllegalArgumentException for a value of no gain type
     */
    public static AudioFocusGainType fromValue(int value) {
        // Searches the three constants in order. For example, fromValue(2) gives GAIN_TRANSIENT
        // and fromValue(0) throws; unlike AudioType.fromValue it never returns null.
        for (AudioFocusGainType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown audio focus gain type: " + value);
    }
}
