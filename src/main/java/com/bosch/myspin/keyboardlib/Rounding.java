/*
 * Static helpers that round through BigDecimal and format decimals independently of the device
 * locale.
 */
package com.bosch.myspin.keyboardlib;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Rounds and formats decimal values.
 */
public final class Rounding {

    private Rounding() {
    }

    /**
     * Rounds value to the given number of decimals; the mask marks the rounding mode as defaulted,
     * and a null mode rounds half up.
     */
    public static double roundDefault(double value, int decimals, RoundingMode mode, int mask, Object marker) {
        // BigDecimal.valueOf starts from the double's shortest decimal text. So 2.675 with 2
        // decimals and HALF_UP becomes 2.68, and the binary error of the double does not turn it
        // into 2.67.
        return BigDecimal.valueOf(value).setScale(decimals, mode == null ? RoundingMode.HALF_UP : mode).doubleValue();
    }

    /**
     * Formats value with exactly the given number of decimals, independent of the device locale.
     */
    public static String format(double value, int decimals) {
        // With Locale.US, format(3.14159, 2) gives "3.14" even on a device whose locale would
        // write "3,14". A negative decimals value makes the format string invalid, and
        // String.format throws.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
