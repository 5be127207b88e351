/*
 * Holds a pixel format acknowledgement as a BlockHealthData header followed by one value byte. The
 * constructor tags the header, and writeTo and readFrom process the header and then the byte.
 * getSize is the header size plus one. equals and hashCode compare the header and the value
 * together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PixelFormatAcknowledge (type 22).
 */
public class PacketPixelFormatAck extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int value;

    public PacketPixelFormatAck() {
        this.header.type = 22;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        // Only this single byte follows the header, matching the 1 in getSize.
        out.writeByte(this.value);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The mask maps a signed byte such as -1 to 255, so value is 0..255 after a read.
        this.value = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPixelFormatAck)) {
            return false;
        }
        PacketPixelFormatAck other = (PacketPixelFormatAck) obj;
        return this.header.equals(other.header)
                && this.value == other.value;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals checks, so equal acknowledgements hash alike.
        return this.header.hashCode() ^ Integer.valueOf(this.value).hashCode();
    }

    @Override
    public String toString() {
        return "PacketPixelFormatAck( " + this.header.toString() + "ENUM[ " + this.value + " ]" + " )";
    }
}
