/*
 * Holds an unsigned 8-bit 1.0.x field as a raw byte that is read and written unchanged.
 * getUnsignedValue gives 0 to 255, while toString prints the signed byte, so 255 shows as -1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt8V10x {
    public byte value = 0;

    public UInt8V10x() {
    }

    public void readFrom(LittleEndianInputStream inputStream) throws IOException {
        this.value = inputStream.readByte();
    }

    public void writeTo(LittleEndianOutputStream outputStream) throws IOException {
        outputStream.writeByte(this.value);
    }

    /**
     * Masks the sign, so a stored byte -1 reads as 255.
     */
    public int getUnsignedValue() {
        return this.value & 0xFF;
    }

    /**
     * Keeps only the low 8 bits, e.g. 256 is stored as 0.
     */
    public void setValue(int uInt8) {
        this.value = (byte)uInt8;
    }

    public boolean equals(Object other) {
        return this.value == ((UInt8V10x)other).value;
    }

    public int hashCode() {
        // Hashes the raw byte that equals compares.
        return ((Byte)this.value).hashCode();
    }

    public String toString() {
        return "UInt8 ( " + this.value + " )";
    }
}
