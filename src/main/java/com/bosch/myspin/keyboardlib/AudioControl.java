/*
 * Names the two audio focus operations, request and release, with their protocol values 1 and 2.
 */
package com.bosch.myspin.keyboardlib;

/**
 * What an audio focus request asks of the head unit, with the value the protocol carries.
 */
public enum AudioControl {
    Request(1),
    Release(2);

    private final int value;

    AudioControl(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
