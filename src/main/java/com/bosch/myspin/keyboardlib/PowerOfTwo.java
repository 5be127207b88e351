/*
 * Rounds a positive int up to a power of two; for example, 5 gives 8.
 */
package com.bosch.myspin.keyboardlib;

public final class PowerOfTwo {
    public static int roundUpToPowerOfTwo(int size) {
        return Integer.MIN_VALUE >>> (Integer.numberOfLeadingZeros(size - 1) - 1);
    }
}
