/*
 * Reads and writes a fixed-point value as the whole part followed by the decimal part. Reading,
 * writing and the size all assume this order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A fixed-point number of the V12x packets: i64 mantissa (whole part) and i8 decimal exponent.
 */
public class FixedPointValue {
    public Int64ValueV12x wholePart = new Int64ValueV12x();
    public Int8V12x decimalPart = new Int8V12x();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        wholePart.readFrom(in);
        decimalPart.readFrom(in);
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        wholePart.writeTo(out);
        decimalPart.writeTo(out);
    }

    public int getSize() {
        // The whole part's size plus one byte for the i8 exponent.
        return wholePart.size() + 1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FixedPointValue && wholePart.equals(((FixedPointValue) obj).wholePart)
                && decimalPart.equals(((FixedPointValue) obj).decimalPart);
    }

    @Override
    public int hashCode() {
        // XOR of the two parts' hashes, matching the two fields that equals compares.
        return wholePart.hashCode() ^ decimalPart.hashCode();
    }

    @Override
    public String toString() {
        // The two parts are joined without a separator.
        return "FixedPoint ( " + wholePart + decimalPart + " )";
    }
}
