package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * 64-bit value read little-endian through readLeLong.
 */
public class Int64Value {

    /**
     * the int64 value.
     */
    public long value;

    /**
     * Default constructor.
     */
    public Int64Value() {
        value = 0;
    }

    /**
     * Explicit constructor.
     *
     * @param value
     *         the value to wrap.
     */
    public Int64Value(long value) {
        this.value = value;
    }

    /**
     * Read int64 value.
     *
     * @param inputStream
     *         input stream.
     */
    public void readFrom(LittleEndianInputStream inputStream) throws IOException {
        value = inputStream.readLeLong();
    }

    /**
     * Write int64 value.
     *
     * @param outputStream
     *         output stream.
     */
    public void writeTo(LittleEndianOutputStream outputStream) throws IOException {
        // Writes with writeLong, unlike readFrom's readLeLong; the byte order on write depends on
        // that stream.
        outputStream.writeLong(value);
    }

    @Override
    public boolean equals(Object other) {
        // Casts without a type check, so comparing against null or another type throws instead of
        // returning false.
        Int64Value rhsInt64 = (Int64Value) other;
        return value == rhsInt64.value;
    }

    @Override
    public int hashCode() {
        return ((Long) value).hashCode();
    }

    @Override
    public String toString() {
        return "Int64 ( " + value + " )";
    }
}
