/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Arrays;

/**
 * Static helpers: display metrics, SDK version text and hashing.
 */
public final class DensityCalculator {

    private DensityCalculator() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 21100 gives "2.11.0".
     */
    public static String formatVersion(int sdkVersion) {
        // The minor and patch parts get two decimal digits each, so 21100 splits into 2, 11 and 0.
        return (sdkVersion / 10000) + "." + (sdkVersion / 100 % 100) + "." + (sdkVersion % 100);
    }

    /**
     * The density in dots per inch of a screen of the given size in pixels and in millimetres, from its diagonal;
     * the default density when the physical size is not known. Example: 800 x 480 pixels on 150 x 90 mm give 135.
     */
    public static int calculateDensity(int width, int height, int physicalWidth, int physicalHeight) {
        double millimetres = Math.hypot(physicalWidth, physicalHeight);
        // With both physical sizes at zero the diagonal is zero, and this guard keeps it out of
        // the division.
        if (millimetres <= 0) {
            return DisplayMetrics.DENSITY_DEFAULT;
        }
        // Diagonal pixels divided by the diagonal in inches: hypot(800,480) is about 932.9 px and
        // 174.9 mm is about 6.89 in, which gives 135.4 and rounds to 135.
        return (int) Math.round(Math.hypot(width, height) / (millimetres / 25.4));
    }

    public static int hashAll(Object... values) {
        // Nested arrays among the values are hashed by their content, not by identity.
        return Arrays.deepHashCode(values);
    }
}
