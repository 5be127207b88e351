/*
 * Holds a 32-bit 1.1.x field in an int, read with readIntLittleEndian and written with writeIntLE,
 * so the raw bits pass through unchanged. Values above Integer.MAX_VALUE show as negative in
 * getValue and toString.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt32V11x {
    public int value;

    public UInt32V11x() {
        value = 0;
    }

    public UInt32V11x(int value) {
        this.value = value;
    }

    public void read(LittleEndianInputStreamV11x in) throws IOException {
        value = in.readIntLittleEndian();
    }

    public void write(LittleEndianDataOutputStream out) throws IOException {
        out.writeIntLE(value);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        UInt32V11x other = (UInt32V11x)obj;
        return value == other.value;
    }

    @Override
    public int hashCode() {
        // Hashes the same int that equals compares.
        return ((Integer)value).hashCode();
    }

    @Override
    public String toString() {
        return "UInt32" + " ( " + value + " )";
    }
}
