/*
 * Represents the type-25 video state packet in the BlockHealthData-headed format: a header
 * followed by one unsigned byte held in count. writeTo and readFrom move the header and then the
 * byte through the little-endian streams, and getSize matches this at header size plus 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VideoState (type 25): whether the head unit shows the phone's frames (count > 0).
 */
public class PacketVideoState extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int count;

    public PacketVideoState() {
        this.header.type = 25;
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
        out.writeByte(this.count);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Masking with 0xFF turns the signed byte that was read into 0..255, so a wire byte 0xC8
        // reads as 200, not -56, and equals compares that unsigned value.
        this.count = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVideoState)) {
            return false;
        }
        PacketVideoState other = (PacketVideoState) obj;
        return this.header.equals(other.header)
                && this.count == other.count;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.count).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVideoState( " + this.header.toString() + "ENUM[ " + this.count + " ]" + " )";
    }
}
