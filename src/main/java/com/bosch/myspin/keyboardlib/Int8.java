package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Small 8-bit signed int helper class for packet fields.
 */
public class Int8 {
    /**
     * Value of object.
     */
    public byte value;

    /**
     * Constructor with default value.
     */
    public Int8() {
        this.value = 0;
    }

    /**
     * Constructor with parameters.
     *
     * @param value value of object
     */
    public Int8(int value) {
        // Keeps only the low 8 bits, so 200 is stored as -56 and 256 as 0.
        this.value = (byte) value;
    }

    /**
     * Reads object from data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during read operation
     */
    public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
        this.value = stream.readByte();
    }

    /**
     * Writes object to data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during write operation
     */
    public void writeTo(LittleEndianDataOutputStream stream) throws IOException {
        stream.writeByte(value);
    }

    @Override
    public boolean equals(Object obj) {
        // Throws ClassCastException for a non-Int8 argument and NullPointerException for null,
        // where the equals contract asks for false.
        return ((this.value) == (((Int8) obj).value));
    }

    @Override
    public int hashCode() {
        return ((Byte) (value)).hashCode();
    }

    @Override
    public String toString() {
        String s = "Int8 ( ";
        s += (this.value);
        s += " )";
        return s;
    }
}
