/*
 * Builds a Decimal from a double by splitting its German-formatted text at the decimal comma.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Locale;

/**
 * Turns a coordinate into the decimal of protocol 1.1.x: all digits as the integer part and the negated count of
 * fraction digits as the fraction part, for example 475.367 becomes 475367000 and -6.
 */
public class CoordinateConverter {

    static Decimal fromDouble(double value) {
        // Locale.GERMAN gives a comma before the six fraction digits that "%f" prints.
        String[] parts = String.format(Locale.GERMAN, "%f", value).split(",");
        Decimal decimal = new Decimal();
        // The sign stays with the integer digits: -6.5 prints as "-6,500000" and gives 6500000
        // negated, that is -6500000, with a fraction part of -6.
        decimal.intPart = new Int64Encodable(Long.parseLong(parts[0] + parts[1]));
        decimal.fracPart = new Int8(-parts[1].length());
        return decimal;
    }
}
