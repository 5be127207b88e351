/*
 * Models a type-28 packet in the 1.2.x stream format: a BlockHealthData header followed by one
 * status byte. getSize is the header size plus 1, which matches writeTo, and readFrom masks the
 * status into the range 0 to 255. Equality and hashing use the header and status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Acknowledge of a SetFrameSize (type 28).
 */
public class PacketFrameSizeAck extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int status;

    public PacketFrameSizeAck() {
        this.header.type = 28;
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
        out.writeByte(this.status);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Reads into the existing header object and then replaces status, so the stream must be
        // positioned at the start of the header.
        this.status = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketFrameSizeAck)) {
            return false;
        }
        PacketFrameSizeAck other = (PacketFrameSizeAck) obj;
        return this.header.equals(other.header)
                && this.status == other.status;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketFrameSizeAck( " + this.header.toString() + "ENUM[ " + this.status + " ]" + " )";
    }
}
