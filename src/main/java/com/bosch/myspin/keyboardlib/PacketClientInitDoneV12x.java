/*
 * Carries one byte, successful, after a BlockHealthData header of type 17. writeTo writes header
 * then byte, and readFrom reads them in the same order. getSize adds one to the header size.
 * equals, hashCode and toString all use those same two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientInitDone (type 17): the head unit has finished its init.
 */
public class PacketClientInitDoneV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    /**
     * Stored as an int but limited to one byte on the wire.
     */
    public int successful;

    public PacketClientInitDoneV12x() {
        // The field initializer has created the header before this runs.
        this.header.type = 17;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        // The caller's header replaces the type 17 one.
        this.header = header;
    }

    @Override
    public int getSize() {
        // A header size of n gives n + 1.
        return this.header.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.successful);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // A wire byte 0x01 reads as 1 and 0xFF as 255, never negative.
        this.successful = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientInitDoneV12x)) {
            return false;
        }
        PacketClientInitDoneV12x other = (PacketClientInitDoneV12x) obj;
        return this.header.equals(other.header)
                && this.successful == other.successful;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        return this.header.hashCode() ^ Integer.valueOf(this.successful).hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientInitDoneV12x( " + this.header.toString() + "ENUM[ " + this.successful + " ]" + " )";
    }
}
