/*
 * Represents a packet made of a BlockHealthData header followed by one 32-bit compression value
 * written little-endian. The constructor creates the header, zeroes compression and tags the type.
 * writeTo and readFrom handle the header and then the value, in that order. getSize, equals and
 * hashCode all work from the same two parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketOverrideCompressionV12x extends Packet {
    public BlockHealthData header;
    public int compression;

    public PacketOverrideCompressionV12x() {
        this.header = new BlockHealthData();
        // Stays zero until a caller sets it, so a fresh packet writes four zero bytes after the
        // header.
        this.compression = 0;

        // Use specified type
        this.header.type = (byte) 23;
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
        // The header size plus a 32-bit compression value.
        return 0 + this.header.getSize() + 4;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketOverrideCompressionV12x)) {
            return false;
        }
        PacketOverrideCompressionV12x other = ((PacketOverrideCompressionV12x) obj);
        boolean equal = this.header.equals(other.header);
        equal = equal && (this.compression == other.compression);

        return equal;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        // Written as a full 4-byte int, which is why getSize adds 4 rather than 1.
        out.writeLittleEndianInt(this.compression);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Read right after the header, mirroring the order in writeTo.
        this.compression = in.readLeInt();
    }

    @Override
    public int hashCode() {
        // Starting from 0 and XORing twice leaves just the header hash XOR the compression value.
        int result = 0;

        result ^= this.header.hashCode();
        result ^= Integer.valueOf(this.compression).hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "PacketOverrideCompression( "
                + this.header.toString()
                + "ENUM[ " + this.compression + " ]"
                + " )";
    }
}
