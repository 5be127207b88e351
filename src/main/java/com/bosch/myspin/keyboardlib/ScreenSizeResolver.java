package com.bosch.myspin.keyboardlib;

import android.graphics.Point;

/**
 * Replaces reported screen dimensions in millimetres with fixed defaults for two device variants
 * when the reported size matches a listed value; other variants and sizes are returned unchanged.
 */
public class ScreenSizeResolver {
    public static Point resolveDefaultSize(
            final ProductVariant deviceType,
            final int screenWidthMm,
            final int screenHeightMm) {
        int resultWidth = screenWidthMm;
        int resultHeight = screenHeightMm;
        switch (deviceType) {
            case NLI:
                // Both 0 x 0 and exactly 43 x 27 become 144 x 93; 43 x 0 stays as is.
                if ((screenWidthMm == 0 && screenHeightMm == 0) ||
                        (screenWidthMm == 43 && screenHeightMm == 27)) {
                    resultWidth = 144;
                    resultHeight = 93;
                }
                break;
            case PCV:
                // Only 0 x 0 is replaced; 0 x 81 is kept.
                if (screenWidthMm == 0 && screenHeightMm == 0) {
                    resultWidth = 127;
                    resultHeight = 81;
                }
                break;
            default:
                // Do nothing. Keep existing values.
                break;
        }
        return new Point(resultWidth, resultHeight);
    }
}
