/*
 * Represents the 1.2.x type-1 packet as a BlockHealthData header plus a VersionInfoV12x body, both
 * created at construction. writeTo and readFrom visit the header and then the version in the same
 * order, using the version's write and read methods, which keeps the two wire-compatible. getSize
 * sums the sizes of the two parts. Equality and hashing use exactly these two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientProtocolVersionV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();

    public VersionInfoV12x version = new VersionInfoV12x();

    public PacketClientProtocolVersionV12x() {
        // The value 1 is the same type set by the 1.0.x and 1.1.x protocol-version classes.
        header.type = 0x1;  // Header setzen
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
        return header.getSize() + version.getSize();
    }

    @Override
    public boolean equals(Object otherGeneric) {
        if (!(otherGeneric instanceof PacketClientProtocolVersionV12x))
            return false;

        PacketClientProtocolVersionV12x other = (PacketClientProtocolVersionV12x) otherGeneric;
        if (header.equals(other.header) &&
                version.equals(other.version))
            return true;

        return false;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        header.writeTo(out);

        version.write(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);

        version.read(in);
    }

    @Override
    public int hashCode() {
        return  header.hashCode()
                ^ version.hashCode();
    }

    public String toString() {
        return  "PacketClientProtocolVersion( "
                + header.toString()
                + version.toString()
                + " )";
    }
}
