/*
 * Holds a type-40 packet made of a header followed by a single status byte. write emits the header
 * and then the status byte, read fills them in the same order, and getSize counts the header plus
 * 1 for that byte. equals and hashCode both use the header and the status code.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet 40: block status packet.
 */
public class PacketBlockStatus extends PacketV10x {

    /**
     * Packet header
     */
    public PacketHeader header;

    /**
     * Status code
     */
    public int statusCode;

    /**
     * Default constructor
     */
    public PacketBlockStatus() {
        header = new PacketHeader();
        statusCode = 0;
        header.type = 40;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(final PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return 1 + header.getSize();
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketBlockStatus)) {
            return false;
        }
        final PacketBlockStatus other = (PacketBlockStatus) o;
        return header.equals(other.header) && statusCode == other.statusCode;
    }

    @Override
    public void write(final LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        // The cast keeps only the low 8 bits, so a status code of 300 is written as 44.
        out.writeByte((byte) statusCode);
    }

    /**
     * Read a Block Status Packet from input stream
     * @param in input stream
     * @throws IOException if there is a problem reading the stream
     */
    public void read(final LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Masking with 0xFF reads the byte as unsigned, so a stored -1 comes back as 255 and the
        // value always lies in 0–255.
        statusCode = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(statusCode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlockStatus( " + header.toString() + "ENUM[ " + statusCode + " ] )";
    }

}
