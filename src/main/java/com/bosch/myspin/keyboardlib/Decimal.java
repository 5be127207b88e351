/*
 * Holds a fixed-point value as an integer part and a fractional part and moves it through
 * little-endian streams. readFrom and writeTo handle the fields in the same order, integer part
 * first, so a written value reads back unchanged.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Decimal
 */
public class Decimal {
    public Int64Encodable    intPart  = new Int64Encodable();
    public Int8              fracPart = new Int8();

    public void readFrom(LittleEndianInputStreamV11x dB) throws IOException {
        intPart.readFrom(dB);
        fracPart.readFrom(dB);
    }

    /**
     * Always 9 bytes whatever the values: 8 for the integer part plus 1 for the fractional part.
     */
    public int getSize() {
        return (int)(8 + 1);
    }

    public void writeTo(LittleEndianDataOutputStream eB) throws IOException {
        intPart.writeTo(eB);
        fracPart.writeTo(eB);
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof Decimal)) {
            return false;
        }
        Decimal other = (Decimal)obj;
        boolean result = true;
        result = result && intPart.equals(other.intPart);
        result = result && fracPart.equals(other.fracPart);
        return result;
    }

    @Override
    public int hashCode() {
        // XOR of the field hashes, so values equal under equals share a hash code.
        int result = 0;
        result = result ^ intPart.hashCode();
        result = result ^ fracPart.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String result = "Decimal ( ";
        result += intPart.toString() + fracPart.toString();
        result += " )";
        return result;
    }
}
