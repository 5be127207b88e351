package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The Class to represent a {@link android.graphics.drawable.BitmapDrawable} that keeps its own state set.
 */
public class StatefulBitmapDrawable extends BitmapDrawable {

    /**
     * Array that represents the possible special states that have to be handled.
     */
    private static final int[] SPECIAL_STATES = {-2, -3, -4};

    /**
     * The states that may be delivered.
     */
    private int[] states;

    /**
     * Constructor of the class.
     *
     * @param bitmap
     *            the initial bitmap.
     */
    public StatefulBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
        // An empty state set makes isStateful() report false until setState gives a non-empty one.
        states = new int[0];
    }

    /**
     * Checks whether a given drawable currently has a special state (e.g.
     * pressed) or not.
     *
     * @param pDrawable
     *            the drawable whose state has to be checked.
     * @return the state that has been found, if any. -1 otherwise.
     */
    public static int findSpecialState(Drawable pDrawable) {
        int[] lStates = pDrawable.getState();
        // Returns the first matching entry in the drawable's own state order, not in
        // SPECIAL_STATES order.
        for (int lState : lStates) {
            for (int SPECIAL_STATE : SPECIAL_STATES) {
                if (lState == SPECIAL_STATE) {
                    // only return expected specialState
                    return lState;
                }
            }
        }
        return -1;
    }

    /**
     * Sets the state for a given drawable.
     *
     * @param pDrawable
     *            the drawable to be handled.
     * @param pState
     *            the new state that has to be set.
     */
    public static void setSpecialState(Drawable pDrawable, int pState) {
        // Replaces the entire state set with this one value.
        pDrawable.setState(new int[]{pState});
    }

    @Override
    public boolean isStateful() {
        return states.length > 0;
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Stores the caller's array without copying it and always reports a change, so every call
        // makes callers refresh.
        states = stateSet;
        return true;
    }

    @Override
    public int[] getState() {
        return states;
    }
}
