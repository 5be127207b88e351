/*
 * Protocol 1.0.x packet, type 21 by default, carrying a header followed by one byte for format and
 * one for endianness. write and read use that order, and getSize is the header size plus these two
 * bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SetPixelFormat (type 21) of protocol 1.0.x.
 */
public class PixelFormatRequestPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int format;
    public int endianness;

    public PixelFormatRequestPacket() {
        header.type = 21;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // One byte each for format and endianness, matching the two writeByte calls in write.
        return header.getSize() + 1 + 1;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        out.writeByte(format);
        out.writeByte(endianness);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Both values are read as unsigned bytes, so each lands in 0 to 255.
        format = in.readUnsignedByte();
        endianness = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PixelFormatRequestPacket)) {
            return false;
        }
        PixelFormatRequestPacket other = (PixelFormatRequestPacket) obj;
        return header.equals(other.header)
                && format == other.format
                && endianness == other.endianness;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(format).hashCode() ^ Integer.valueOf(endianness).hashCode();
    }

    @Override
    public String toString() {
        return "PixelFormatRequestPacket( " + header + " " + format + " " + endianness + " )";
    }
}
