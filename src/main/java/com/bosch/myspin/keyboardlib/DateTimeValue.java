/*
 * A mutable holder that reads and writes its long as two little-endian 32-bit halves, low half
 * first, and compares by value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A signed 64-bit little-endian value of protocol 2.0.x, such as a time in seconds or the digits of a coordinate.
 */
public class DateTimeValue {
    public long value;

    public DateTimeValue() {
    }

    public DateTimeValue(long value) {
        this.value = value;
    }

    public void readFrom(PacketDataReader in) throws IOException {
        // The mask keeps each int's sign bit from spreading into the upper half; for example, a
        // low half of -1 stays 0xFFFFFFFF instead of becoming -1L.
        long low = in.readIntLittleEndian() & 0xFFFFFFFFL;
        long high = in.readIntLittleEndian() & 0xFFFFFFFFL;
        value = (high << 32) | low;
    }

    public int getSize() {
        return 8;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        // The cast keeps the low 32 bits and the unsigned shift gives the high half, so readFrom
        // rebuilds the same long.
        out.writeIntLittleEndian((int) value);
        out.writeIntLittleEndian((int) (value >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTimeValue && ((DateTimeValue) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return "DateTimeValue( " + value + " )";
    }
}
