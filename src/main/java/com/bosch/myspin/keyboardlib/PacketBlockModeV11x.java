/*
 * Carries a one-byte block mode after a protocol 1.1.x header whose type is 39. The header goes
 * first and blockMode second in both writeTo and readFrom, and getSize adds one byte to the header
 * length. equals and hashCode compare and combine the same two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * BlockMode (type 39) of protocol 1.1.x.
 */
public class PacketBlockModeV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    /**
     * Kept in 0..255 after a read; wider values are cut to 8 bits on write.
     */
    public int blockMode;

    public PacketBlockModeV11x() {
        header.type = 39;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        // The new header replaces the one typed 39 by the constructor.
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
        // Only the low 8 bits are written, so 300 goes out as 44.
        out.writeByte((byte) blockMode);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // A wire byte 0x80 reads as 128 rather than -128.
        blockMode = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketBlockModeV11x)) {
            return false;
        }
        PacketBlockModeV11x other = (PacketBlockModeV11x) obj;
        return header.equals(other.header)
                && blockMode == other.blockMode;
    }

    @Override
    public int hashCode() {
        // Combines the fields used by equals.
        return header.hashCode() ^ Integer.valueOf(blockMode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlockModeV11x( " + header + " " + blockMode + " )";
    }
}
