/*
 * Converts a double into a DecimalValue made of a digit-string mantissa and a negative exponent.
 * It uses the same scheme as CoordinateConverter, but with the 2.0.x value types.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Locale;

public class DecimalConverterV20x {
    static DecimalValue fromDouble(double val) {
        // The German locale prints a comma as the decimal separator, and %f gives six fraction
        // digits. Example: -3.5 becomes "-3,500000", which gives mantissa -3500000 and exponent
        // -6.
        String[] chunks = String.format(Locale.GERMAN, "%f", val).split(",");

        String mantissaValue = chunks[0] + chunks[1];
        int exponentValue = -chunks[1].length();
        // Because %f always prints six fraction digits, the exponent is -6 for every finite input.
        long mantissa = Long.parseLong(mantissaValue);

        DecimalValue res = new DecimalValue();
        res.fractionPart = new KeyCodeValue(exponentValue);
        res.integerPart = new DateTimeValue(mantissa);
        return res;
    }
}
