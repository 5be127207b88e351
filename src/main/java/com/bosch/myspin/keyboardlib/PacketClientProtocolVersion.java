package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Protocol version packet of type 0x01 with a 32-bit version field.
 */
public class PacketClientProtocolVersion extends KeyboardPacket {

    /**
     * The header block.
     */
    public Header header;

    public Int32Value version;

    public PacketClientProtocolVersion() {
        header = new Header();
        header._packetType = 0x01;
        version = new Int32Value();
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // Counts the header as well, despite the method name.
        return header.getEncodedSize() + version.getEncodedSize();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketClientProtocolVersion)) {
            return false;
        }
        PacketClientProtocolVersion rhsTickType = (PacketClientProtocolVersion) other;
        return header.equals(rhsTickType.header) && version.equals(rhsTickType.version);
    }

    @Override
    public void writeBody(PacketDataWriter writer) throws IOException {
        header.writeTo(writer);
        version.writeTo(writer);
    }

    /**
     * The read order must mirror writeBody: header first, then version.
     */
    public void readFrom(PacketDataReader reader) throws IOException {
        header.readFrom(reader);
        version.readFrom(reader);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientProtocolVersion( " + header.toString() + version.toString() + " )";
    }


}
