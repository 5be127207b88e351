/*
 * Header followed by a single version byte; write and read handle the fields in that same order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerInitAcknowledge (type 12) of protocol 1.0.x.
 */
public class ServerVersionPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int version;

    public ServerVersionPacket() {
        header.type = 12;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Header size plus one byte for the version.
        return header.getSize() + 1;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        out.writeByte(version);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Read unsigned, so version is always 0 to 255 after reading.
        version = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ServerVersionPacket)) {
            return false;
        }
        ServerVersionPacket other = (ServerVersionPacket) obj;
        // Equality needs both an equal header and the same version.
        return header.equals(other.header)
                && version == other.version;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(version).hashCode();
    }

    @Override
    public String toString() {
        return "ServerVersionPacket( " + header + " " + version + " )";
    }
}
