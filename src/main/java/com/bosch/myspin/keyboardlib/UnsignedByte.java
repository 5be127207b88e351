/*
 * Wraps one byte that is stored signed and read back unsigned, reading and writing it through the
 * packet reader and writer.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UnsignedByte
{
    public byte value;
    
    public UnsignedByte() {
        this.value = 0;
    }
    
    public UnsignedByte(final int n) {
        this.value = (byte)n;
    }
    
    public void readFrom(final PacketDataReader packetDataReader) throws IOException {
        this.value = packetDataReader.readByte();
    }
    
    public void writeTo(final PacketDataWriter packetDataWriter) throws IOException {
        packetDataWriter.writeByte(this.value);
    }
    
    public int getUnsignedValue() {
        // The mask turns a stored -1 into 255.
        return (0xFF & this.value);
    }
    
    public void setValue(final int n) {
        // Keeps only the low 8 bits, so 256 becomes 0 and 255 is stored as -1.
        this.value = (byte)n;
    }
    
    @Override
    public boolean equals(final Object o) {
        return this.value == ((UnsignedByte)o).value;
    }
    
    @Override
    public int hashCode() {
        return Byte.valueOf(this.value).hashCode();
    }
    
    @Override
    public String toString() {
        // Prints the signed value, so a byte that getUnsignedValue reports as 255 shows here as
        // -1.
        return "UInt8 ( " + (int)this.value + " )";
    }
}
