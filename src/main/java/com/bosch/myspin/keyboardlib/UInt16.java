package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Small 16-bit unsigned int helper class for packet fields.
 */
public class UInt16 {
    /**
     * Value of object.
     */
    public short value;

    /**
     * Constructor with default value.
     */
    public UInt16() {
        this.value = 0;
    }

    /**
     * Constructor with parameters.
     *
     * @param value value of object
     */
    public UInt16(int value) {
        // Stored as a signed short, so 65535 is held as -1. Use unsignedValue() to read it back as
        // 65535.
        this.value = (short) value;
    }

    /**
     * Reads object from data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during read operation
     */
    public void readFrom(PacketDataReader stream) throws IOException {
        this.value = stream.readLeShort();
    }

    /**
     * Writes object to data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during write operation
     */
    public void writeTo(PacketDataWriter stream) throws IOException {
        stream.writeLeShort(this.value);
    }

    /**
     * Returns the unsigned value of object.
     *
     * @return unsigned value
     */
    public int unsignedValue() {
        // Example: a stored -1 gives 65535.
        return ((this.value) & 0xFFFF);
    }

    /**
     * Sets a new value.
     *
     * @param newValue the new value
     */
    public void setValue(int newValue) {
        this.value = (short) newValue;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the raw short, so 65535 and -1 count as equal. A non-UInt16 argument throws.
        return ((this.value) == (((UInt16) obj).value));
    }

    @Override
    public int hashCode() {
        return ((Short) (value)).hashCode();
    }

    @Override
    public String toString() {
        String s = "UInt16 ( ";
        // Prints the signed value, so 65535 shows as -1.
        s += (this.value);
        s += " )";
        return s;
    }
}
