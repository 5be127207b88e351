/*
 * Holds a 32-bit 1.0.x field as a raw int, moved little-endian between LittleEndianInputStream and
 * LittleEndianOutputStream. The field is declared after the methods and is set to 0 by the
 * constructor. getValue and setValue pass the int through without masking, and toString prints it
 * signed.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt32ValueV10x {

    public UInt32ValueV10x() {
        this.value = 0;
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        // Read as little-endian; values above Integer.MAX_VALUE appear negative in the int.
        this.value = in.readLeInt();
    }

    public void writeTo(LittleEndianOutputStream out) throws IOException {
        // Writes the same 32 bits, so a negative int round-trips to the original unsigned value.
        out.writeIntLittleEndian(this.value);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // -------- equals ----------
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof UInt32ValueV10x)) return false;
        // Compares the raw 32 bits, so equality holds regardless of how the sign is read.
        return this.value == ((UInt32ValueV10x)o).value;
    }

    // -------- hashCode ----------
    @Override
    public int hashCode() {
        // Hashes the raw int, which matches the comparison in equals.
        return ((Integer)this.value).hashCode();
    }

    // -------- toString ----------
    @Override
    public String toString() {
        return "UInt32 ( " + this.value + " )";
    }

    public int value;
}
