/*
 * Picks the focus controller for a keyboard from the head unit's focus-control capability. A
 * capability of 0 gets an EmptyFocusController; every other value, negatives included, gets a
 * CommonKeySetPredictionFocusController. Both are given the same host.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Creates the focus controller of a keyboard for the focus-control capability of the head unit.
 */
public final class KeyboardFocusControllerFactory {

    /**
     * Holds only a static method, so no instances are made.
     */
    private KeyboardFocusControllerFactory() {
    }

    /**
     * @param capability the head unit's focus-control capability, 0 if it has no focus keys
     * @param prediction whether the keyboard shows candidates and a prediction list
     * @param host       the keyboard
     */
    public static KeyboardFocusController create(int capability, boolean prediction, KeyboardFocusHost host) {
        if (capability == 0) {
            return new EmptyFocusController(host);
        }
        // the common key set controller also serves keyboards without predictions: their bar stays empty
        return new CommonKeySetPredictionFocusController(host);
    }
}
