/*
 * Exposes an int value by which the targets are told apart.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A target that the audio focus states send their results to, told apart by its value.
 */
public interface ViewTarget {
    int getValue();
}
