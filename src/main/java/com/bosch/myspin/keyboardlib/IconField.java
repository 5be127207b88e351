package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * An unsigned 16-bit little-endian field of the V12x packets.
 */
public class IconField {
    public int value;

    public IconField() {
    }

    public IconField(int value) {
        this.value = value & 0xFFFF;
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        value = in.readLeShort() & 0xFFFF;
    }

    public void writeTo(LittleEndianDataOutputStream2 out) throws IOException {
        out.writeLittleEndianShort(value);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        readFrom(in);
    }

    public void write(LittleEndianDataOutputStream2 out) throws IOException {
        writeTo(out);
    }

    public int getValue() {
        return value;
    }

    public int intValue() {
        return value;
    }

    public int getUnsignedValue() {
        return value;
    }

    public int toInt() {
        return value;
    }

    public void setValue(int value) {
        this.value = value & 0xFFFF;
    }

    public int getSize() {
        return 2;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IconField && ((IconField) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt16 ( " + value + " )";
    }
}
