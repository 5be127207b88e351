/*
 * Holds a 2.0.x unsigned 16-bit field as raw bits in a short. unsignedValue gives 0 to 65535, and
 * setValue keeps the low 16 bits.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * An unsigned 16-bit little-endian value of protocol 2.0.x.
 */
public class UInt16Value {
    public short value;

    public UInt16Value() {
    }

    public UInt16Value(int value) {
        setValue(value);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        // Builds the value low byte first, so bytes 0x34 then 0x12 give 0x1234.
        value = (short) (in.readUnsignedByte() | (in.readUnsignedByte() << 8));
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        out.writeLeShort(value);
    }

    public int unsignedValue() {
        return value & 0xFFFF;
    }

    public void setValue(int value) {
        this.value = (short) value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UInt16Value && ((UInt16Value) obj).value == value;
    }

    @Override
    public int hashCode() {
        // Returns the signed short, which is consistent with equals comparing the same short.
        return value;
    }

    @Override
    public String toString() {
        return "UInt16Value( " + unsignedValue() + " )";
    }
}
