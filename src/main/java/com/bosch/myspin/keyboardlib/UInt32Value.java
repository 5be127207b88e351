/*
 * Holder for a 32-bit value kept in a signed Java int, read and written in little-endian order and
 * compared by value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * 32bit unsigned integer value
 *
 */
public class UInt32Value {
    /**
     * Because the field is signed, values above 2147483647 are stored as negative ints; for
     * example, 0xFFFFFFFF is held as -1.
     */
    public int value;

    public UInt32Value() {
        this.value = 0;
    }

    public UInt32Value(int val) {
        value = val;
    }

    public void read(final LittleEndianInputStream in) throws IOException {
        this.value = in.readLeInt();
    }

    public void write(final LittleEndianDataOutputStreamV12x out) throws IOException {
        out.writeLittleEndianInt(this.value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        UInt32Value o = (UInt32Value) other;
        return value == o.value;
    }


    @Override
    public int hashCode() {
        // The hash depends only on the int value, matching equals.
        return Integer.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return "UInt32 ( " + value + " )";
    }
}
