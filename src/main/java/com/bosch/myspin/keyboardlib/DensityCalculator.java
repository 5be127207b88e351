package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Arrays;

/**
 * Static helpers: display metrics, SDK version text, null-safe equality and hashing.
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
        return (sdkVersion / 10000) + "." + (sdkVersion / 100 % 100) + "." + (sdkVersion % 100);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashAll(Object... values) {
        return Arrays.deepHashCode(values);
    }
}
