/*
 * setValue and readFrom keep the count within 0 to 255 by masking the low byte, and writeTo emits
 * exactly one byte, matching size 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The u8 element count in front of a list of the V12x packets.
 */
public class Length {
    public int value;

    public Length() {
    }

    public Length(int value) {
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Example: 300 is stored as 44, and -1 as 255.
        this.value = value & 0xFF;
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        value = in.readByte() & 0xFF;
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        out.writeByte(value);
    }

    public int size() {
        return 1;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and the hash both use only the stored value.
        return other instanceof Length && ((Length) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "Length ( " + value + " )";
    }
}
