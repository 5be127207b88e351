/*
 * Models a type-24 packet: a BlockHealthData header followed by a single status byte. getSize is
 * the header size plus 1, which matches writeTo. readFrom reads the same two parts back and masks
 * the status into the range 0 to 255. equals and hashCode use the header and status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Acknowledge of an OverrideCompression (type 24).
 */
public class PacketDefault extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int status;

    public PacketDefault() {
        this.header.type = 24;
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
        this.status = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketDefault)) {
            return false;
        }
        PacketDefault other = (PacketDefault) obj;
        return this.header.equals(other.header)
                && this.status == other.status;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.status).hashCode();
    }

    @Override
    public String toString() {
        // The status appears as ENUM[ n ] directly after the header text, with no separator.
        return "PacketDefault( " + this.header.toString() + "ENUM[ " + this.status + " ]" + " )";
    }
}
