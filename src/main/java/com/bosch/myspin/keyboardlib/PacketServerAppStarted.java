/*
 * A packet made of a header, an IconFormat payload and a one-byte status. writeTo and readFrom
 * handle these three parts in the same order. getSize counts the status as exactly one byte. The
 * status is read as an unsigned value from 0 to 255 and is written as its low byte only.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerAppStarted extends Packet {

    public BlockHealthData header = new BlockHealthData();
    public IconFormat payload = new IconFormat();
    public int status = 0;

    public PacketServerAppStarted() {
        // The type code is set on the default header only; setHeader replaces the whole object, so
        // a header passed in keeps its own type.
        header.type = 0x4a;
    }

    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getSize() + payload.getSize() + 1;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PacketServerAppStarted)) {
            return false;
        }

        boolean result = true;
        final PacketServerAppStarted packetB = (PacketServerAppStarted)obj;

        result &= header.equals(packetB.header);
        result &= payload.equals(packetB.payload);
        result &= status == packetB.status;

        return result;
    }

    @Override
    public void writeTo(final LittleEndianDataOutputStreamV12x output) throws IOException {
        header.writeTo(output);
        payload.writeTo(output);
        output.writeByte((byte)status);
    }

    public void readFrom(final LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        payload.readFrom(in);
        // The & 0xFF turns a signed byte such as -1 into 255, so a packet that was written and
        // then read back compares equal.
        status = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        // Combines the same three parts that equals compares, so equal packets hash alike.
        return header.hashCode() ^ payload.hashCode() ^ ((Integer)status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerAppStarted" + "( " + header.toString() + payload.toString() + "ENUM[ " + status + " ] )";
    }
}
