/*
 * Packet made of a header, given type 42 on construction, followed by a one-byte state. Size,
 * equality, hashing and serialization all handle the two fields in that order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketBlockHealth extends PacketV10x
{
    public PacketHeader header;
    public int state;
    
    public PacketBlockHealth() {
        this.header = new PacketHeader();
        this.state = 0;
        this.header.type = 42;
    }
    
    @Override
    public PacketHeader getHeader() {
        return this.header;
    }
    
    @Override
    public void setHeader(final PacketHeader header) {
        // A replaced header brings its own type, so the 42 from the constructor no longer applies.
        this.header = header;
    }
    
    @Override
    public int getSize() {
        // The state takes one byte after the header.
        return this.header.getSize() + 1;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketBlockHealth)) {
            return false;
        }
        final PacketBlockHealth packetBlockHealth = (PacketBlockHealth)o;
        return this.header.equals(packetBlockHealth.header) && this.state == packetBlockHealth.state;
    }
    
    @Override
    public void write(final LittleEndianOutputStream littleEndianOutputStream) throws IOException {
        this.header.writeTo(littleEndianOutputStream);
        // Only the low 8 bits are written, so a state of 300 goes out as 44.
        littleEndianOutputStream.writeByte((byte)this.state);
    }
    
    public void read(final LittleEndianInputStream littleEndianInputStream) throws IOException {
        this.header.readFrom(littleEndianInputStream);
        // The mask reads the byte back as 0 to 255 instead of a negative value.
        this.state = (littleEndianInputStream.readByte() & 0xFF);
    }
    
    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.state).hashCode();
    }
    
    @Override
    public String toString() {
        return "PacketBlockHealth( " + this.header.toString() + "ENUM[ " + this.state + " ] )";
    }
}
