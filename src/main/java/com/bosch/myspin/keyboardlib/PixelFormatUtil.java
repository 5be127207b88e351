/*
 * Non-instantiable holder of a single pixel-size calculation.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Sizes of the pixel formats of the frames sent to the head unit.
 */
public final class PixelFormatUtil {
    private PixelFormatUtil() {
    }

    /** The bytes that one pixel of the given bit depth takes, rounded up to whole bytes. */
    public static int getBytesPerPixel(int bitsPerPixel) {
        // Adding 7 makes integer division round up: 12 bits gives 19 / 8 = 2, and 24 bits gives 31
        // / 8 = 3.
        return (bitsPerPixel + 7) / 8;
    }
}
