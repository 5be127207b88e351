package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A fixed-point number of the V12x packets: i64 mantissa (whole part) and i8 decimal exponent.
 */
public class FixedPointValue {
    public Int64Value2 wholePart = new Int64Value2();
    public Int82 decimalPart = new Int82();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        wholePart.readFrom(in);
        decimalPart.readFrom(in);
    }

    public void writeTo(LittleEndianDataOutputStream2 out) throws IOException {
        wholePart.writeTo(out);
        decimalPart.writeTo(out);
    }

    public int getSize() {
        return wholePart.size() + 1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FixedPointValue && wholePart.equals(((FixedPointValue) obj).wholePart)
                && decimalPart.equals(((FixedPointValue) obj).decimalPart);
    }

    @Override
    public int hashCode() {
        return wholePart.hashCode() ^ decimalPart.hashCode();
    }

    @Override
    public String toString() {
        return "FixedPoint ( " + wholePart + decimalPart + " )";
    }
}
