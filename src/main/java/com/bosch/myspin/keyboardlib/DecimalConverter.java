package com.bosch.myspin.keyboardlib;

import java.util.Locale;

public class DecimalConverter {


    /**
     * Convert the incoming double to a string, then a fixed point value
     *
     * "475.367" -> "475" and "367" -> 475367 with exponent -3
     *
     * @param decimal double
     * @return a fixed point value
     */
    static FixedPointValue toFixedPoint(double decimal) {

        // we split the whole number from fixed point
        String s = String.format(Locale.GERMAN, "%f", decimal);
        // Locale.GERMAN makes "%f" use a comma as the decimal separator, so splitting on ","
        // separates whole and fractional digits; with another locale the split would yield one
        // token and tokens[1] would fail.
        String[] tokens = s.split(",");
        String digits = tokens[0] + tokens[1];                     //concatenate tokens
        // "%f" always prints six fractional digits, so the exponent is -6 here, e.g. 475.367
        // becomes "475,367000" -> 475367000 with exponent -6.
        int exponent = -1 * tokens[1].length();                       //number of decimal digits

        //create the short fixed point value and return it
        long mantisse;
        // A negative input keeps its sign on the whole part, so "-1,500000" parses to -1500000.
        mantisse = Long.parseLong(digits);                  //string to integer conversion
        FixedPointValue value = new FixedPointValue();
        value.decimalPart = new Int8V12x(exponent);                  //fully initialized exponent by type and value
        value.wholePart = new Int64ValueV12x(mantisse);                //fully initialized mantissa
        return value;

    }
}
