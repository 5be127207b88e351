/*
 * Carries a type-21 packet with a format byte and an endianness byte after the header. writeTo
 * writes header, format and endianness in that order and readFrom mirrors it, so both methods must
 * change together. getSize counts the header plus the two bytes, and equals and hashCode cover all
 * three parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SetPixelFormat (type 21): the pixel format that the head unit wants.
 */
public class PacketSetPixelFormatV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    /**
     * readFrom only ever sets this to 0..255, so a larger value set before writing will not read
     * back the same.
     */
    public int format;
    public int endianness;

    public PacketSetPixelFormatV12x() {
        this.header.type = 21;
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
        return this.header.getSize() + 1 + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.format);
        out.writeByte(this.endianness);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Each byte is masked with 0xFF, so values 128..255 arrive as positive ints and match what
        // was written.
        this.format = in.readByte() & 0xFF;
        this.endianness = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetPixelFormatV12x)) {
            return false;
        }
        PacketSetPixelFormatV12x other = (PacketSetPixelFormatV12x) obj;
        return this.header.equals(other.header)
                && this.format == other.format
                && this.endianness == other.endianness;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.format).hashCode() ^ Integer.valueOf(this.endianness).hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetPixelFormatV12x( " + this.header.toString() + "ENUM[ " + this.format + " ]" + "ENUM[ " + this.endianness + " ]" + " )";
    }
}
