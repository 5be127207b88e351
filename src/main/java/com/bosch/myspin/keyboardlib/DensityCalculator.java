package com.bosch.myspin.keyboardlib;

import java.util.Arrays;

/**
 * Static helpers: null-safe equality and hashing.
 */
public final class DensityCalculator {

    private DensityCalculator() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashAll(Object... values) {
        return Arrays.deepHashCode(values);
    }
}
