/*
 * Pairs each reason for an audio focus change with its protocol value: 1 for the app's own request
 * or release, 2 for the head unit.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Why an app's audio focus changed.
 */
public enum AudioFocusChangeReason {
    /** the app asked for or released it */
    REQUEST(1),
    /** the head unit gave it to another source */
    HEAD_UNIT(2);

    private final int value;

    AudioFocusChangeReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
