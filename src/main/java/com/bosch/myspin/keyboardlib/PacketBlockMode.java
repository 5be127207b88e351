/*
 * Carries a one-byte block mode after a BlockHealthData header of type 39. writeTo writes the
 * header and then blockMode, and readFrom reads them back in the same order. getSize counts the
 * header size plus one byte. The equality, hash and text methods all use header and blockMode.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * BlockMode (type 39).
 */
public class PacketBlockMode extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int blockMode;

    public PacketBlockMode() {
        // The header is created by the field initializer before this body runs, so setting its
        // type here is possible.
        this.header.type = 39;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        // Replaces the header object, so the type 39 set in the constructor is lost unless the new
        // header carries it.
        this.header = header;
    }

    @Override
    public int getSize() {
        // One byte for blockMode; a header size of n gives n + 1.
        return this.header.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.blockMode);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The mask keeps blockMode in 0..255, so 0xFF reads as 255.
        this.blockMode = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketBlockMode)) {
            return false;
        }
        PacketBlockMode other = (PacketBlockMode) obj;
        return this.header.equals(other.header)
                && this.blockMode == other.blockMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares.
        return this.header.hashCode() ^ Integer.valueOf(this.blockMode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlockMode( " + this.header.toString() + "ENUM[ " + this.blockMode + " ]" + " )";
    }
}
