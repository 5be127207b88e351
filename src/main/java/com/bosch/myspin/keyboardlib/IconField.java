/*
 * Keeps an unsigned 16-bit value for the V12x packet streams, masking every input into 0 to 65535
 * so it always reads and writes as exactly two bytes.
 */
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
        // Masking keeps the low 16 bits, e.g. 70000 becomes 4464 and -1 becomes 65535.
        this.value = value & 0xFFFF;
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        // The mask maps a negative short from the stream, e.g. -2, to 65534.
        value = in.readLeShort() & 0xFFFF;
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        out.writeLittleEndianShort(value);
    }

    public int getValue() {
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
