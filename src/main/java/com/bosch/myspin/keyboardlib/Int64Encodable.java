package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * 64-bit value with an encoded size of 8 bytes (Long.SIZE 64 / Byte.SIZE 8).
 */
public class Int64Encodable {

    /**
     * the int64 value.
     */
    public long value;

    /**
     * Default constructor.
     */
    public Int64Encodable() {
        value = 0;
    }

    /**
     * Explicit constructor.
     *
     * @param value
     *         the value to wrap.
     */
    public Int64Encodable(long value) {
        this.value = value;
    }

    /**
     * Read int64 value.
     *
     * @param inputStream
     *         input stream.
     */
    public void readFrom(LittleEndianInputStreamV11x inputStream) throws IOException {
        value = inputStream.readLongLittleEndian();
    }

    public int getEncodedSize() {
        return Long.SIZE / Byte.SIZE;
    }

    /**
     * Write int64 value.
     *
     * @param outputStream
     *         output stream.
     */
    public void writeTo(LittleEndianDataOutputStream outputStream) throws IOException {
        // Written little-endian with writeLongLE, as readFrom reads it.
        outputStream.writeLongLE(value);
    }

    @Override
    public boolean equals(Object other) {
        // Casts without a type check; a null or differently typed argument throws.
        Int64Encodable rhsInt64 = (Int64Encodable) other;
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
