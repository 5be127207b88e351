/*
 * Packet carrying a compression mode: a header whose type is set to 23 on construction, followed
 * by the mode as a four-byte little-endian int. writeTo and readFrom handle the header first and
 * then the mode, so a written packet reads back field for field. equals and hashCode both cover
 * the header and the mode.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet overriding the compression mode.
 * 
 */
public class PacketOverrideCompression extends AbstractPacket {
    public PacketHeaderV11x compression;
    public int mode;


    @Override
    public PacketHeaderV11x getHeader() {
        return this.compression;
    }

    @Override
    public void setHeader(PacketHeaderV11x compression) {
        this.compression = compression;
    }

    @Override
    public int getSize() {
        // Four bytes for the mode plus the header's own length.
        return 4 + compression.getLength();
    }

    public PacketOverrideCompression() {
        this.compression = new PacketHeaderV11x();
        this.mode = 0;

        compression.type = 23;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketOverrideCompression)) {
            return false;
        }
        
        PacketOverrideCompression o = (PacketOverrideCompression) other;
        return compression.equals(o.compression) && mode == o.mode;
    }

    @Override
    public void writeTo(final LittleEndianDataOutputStream out) throws IOException {
        compression.writeTo(out);
        // The mode follows the header, and readFrom must read the two in this same order.
        out.writeIntLE(mode);
    }

    public void readFrom(final LittleEndianInputStreamV11x in) throws IOException {
        compression.readFrom(in);
        mode = in.readIntLittleEndian();
    }

    @Override
    public int hashCode() {
        // The header hash is combined with the mode by XOR, which matches equals because it
        // compares the same two fields.
        return compression.hashCode() ^ Integer.valueOf(mode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketOverrideCompression( " + compression.toString() + "ENUM[ "
                + mode + " ] )";
    }
}
