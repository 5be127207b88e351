package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * UInt8 represents a 8 bit unsigned integer.
 */
public class UInt8 {
    public byte value = 0;

    public void read(LittleEndianInputStreamV11x inputStream) throws IOException {
        value = inputStream.readByte();
    }

    public void write(LittleEndianDataOutputStream outputStream) throws IOException {
        outputStream.writeByte(value);
    }

    /**
     * @return the value as signed 32bit int, correctly representing the full
     *         range of the 8 bit unsigned int.
     */
    public int toInt() {
        // Example: byte -1 gives -1 + 128 = 127, then adding 128 gives 255; byte -128 gives 0 +
        // 128 = 128.
        short unumber = 0;

        // check first bit for negative number.
        if (value < 0) {
            // The value is negative.
            // By removing the sign bit i.e. 128 the unsigned version is
            // obtained.
            unumber = (short)(value + 0x80);
            unumber += 128;
        } else {
            // value is already unsigned
            unumber = value;
        }
        return unumber;
    }

    /**
     * Writes an integer not bigger than 255 into the UInt does not check for
     * value.
     */
    public void setValue(int value) {
        // Only the low 8 bits are kept, so 256 is stored as 0 and 300 as 44.
        this.value = (byte)value;
    }

    @Override
    public boolean equals(Object obj) {
        // Throws ClassCastException for other types, and NullPointerException for null.
        return value == ((UInt8)obj).value;
    }

    @Override
    public int hashCode() {
        return (Byte.valueOf(value)).hashCode();
    }

    @Override
    public String toString() {
        return "UInt8 ( " + value + " )";
    }
}
