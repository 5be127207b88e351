/*
 * Wraps one signed byte of protocol 2.0.x, read and written as a single byte.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A signed 8-bit value of protocol 2.0.x, such as a key code or the exponent of a coordinate.
 */
public class KeyCodeValue {
    public byte value;

    public KeyCodeValue() {
    }

    public KeyCodeValue(int value) {
        // The cast keeps the low 8 bits, e.g. 200 becomes -56 and 256 becomes 0.
        this.value = (byte) value;
    }

    public void readFrom(PacketDataReader in) throws IOException {
        value = in.readByte();
    }

    public int getSize() {
        return 1;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KeyCodeValue && ((KeyCodeValue) obj).value == value;
    }

    @Override
    public int hashCode() {
        // Uses the signed value, so -1 hashes to -1, and equal bytes hash alike.
        return value;
    }

    @Override
    public String toString() {
        return "KeyCodeValue( " + value + " )";
    }
}
