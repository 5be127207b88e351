/*
 * Maps an input in (0,1) onto straight segments joining evenly spaced sample values. It returns
 * exactly 0 or 1 at or beyond the ends.
 */
package com.bosch.myspin.keyboardlib;

import android.view.animation.Interpolator;

/**
 * An interpolator that interpolates between values in a given array that is scrolled through.
 */
abstract class PiecewiseInterpolator implements Interpolator {
    private final float[] values;
    private final float step;

    protected PiecewiseInterpolator(float[] values) {
        this.values = values;
        step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        } else if (input <= 0.0f) {
            return 0.0f;
        }
        // With 5 values, step is 0.25. Input 0.6 gives index 2, and (0.6-0.5)/0.25 = 0.4 of the
        // way from values[2] to values[3].
        int index = Math.min((int) (input * (values.length - 1)), values.length - 2);
        return values[index] + (input - index * step) / step * (values[index + 1] - values[index]);
    }
}
