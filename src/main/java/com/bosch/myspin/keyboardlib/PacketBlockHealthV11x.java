/*
 * Carries one status byte after a protocol 1.1.x header whose type the constructor sets to 42.
 * writeTo emits the header and then the status byte, readFrom consumes them in the same order, and
 * getSize adds that one byte to the header length, so all three must change together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * BlockHealth (type 42) of protocol 1.1.x.
 */
public class PacketBlockHealthV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    /**
     * Held as an int but carried as one unsigned byte on the wire.
     */
    public int status;

    public PacketBlockHealthV11x() {
        header.type = 42;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        // Swapping in the caller's header also replaces the type 42 set by the constructor.
        this.header = header;
    }

    @Override
    public int getSize() {
        // A header length of n gives n + 1.
        return header.getLength() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        // The cast keeps only the low 8 bits, so a status of 256 goes out as 0.
        out.writeByte((byte) status);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // Masking undoes sign extension, so a wire byte 0xFF reads as 255, not -1.
        status = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketBlockHealthV11x)) {
            return false;
        }
        PacketBlockHealthV11x other = (PacketBlockHealthV11x) obj;
        return header.equals(other.header)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlockHealthV11x( " + header + " " + status + " )";
    }
}
