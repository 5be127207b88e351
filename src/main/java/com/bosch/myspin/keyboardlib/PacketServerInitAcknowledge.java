/*
 * Packet of type 0x000c: a header followed by one status byte. writeTo and readFrom use the same
 * order, and getSize is the header size plus 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerInitAcknowledge extends Packet {
    public BlockHealthData header;
    public int status;

    public PacketServerInitAcknowledge() {
        header = new BlockHealthData();
        status = 0;
        header.type = 0x000c;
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
        int size = 0;
        size += header.getSize();
        size += 1;
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerInitAcknowledge)) return false;
        PacketServerInitAcknowledge other = (PacketServerInitAcknowledge) o;
        boolean result = true;
        result = result && header.equals(other.header);
        result = result && status == other.status;
        return result;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        header.writeTo(out);
        // Only the low 8 bits of status are written, so status 256 goes out as 0.
        out.writeByte((byte) status);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Masking keeps status in 0..255, so a received byte of -1 becomes 255.
        status = in.readByte() & 0xff;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result ^= header.hashCode();
        result ^= Integer.valueOf(status).hashCode();
        return result;
    }

    public String toString() {
        return "PacketServerInitAcknowledge( " + header.toString() + "ENUM[ " + status + " ] )";
    }
}
