/*
 * Holds a header and a protocol version value, which are written, read, compared and hashed
 * together. The constructor sets up a header ready for sending, and applyHeader swaps in a header
 * obtained elsewhere.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Protocol protocolVersion packet of type 0x01 with a 32-bit protocolVersion field.
 */
public class PacketClientProtocolVersion extends KeyboardPacket {

    /**
     * The header block.
     */
    public Header header;

    public Int32Value protocolVersion;

    public PacketClientProtocolVersion() {
        header = new Header();
        // This type stays in place until applyHeader replaces the header or readFrom overwrites
        // it.
        header.type = 0x01;
        protocolVersion = new Int32Value();
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        // The given header is kept by reference, so later changes to it show in this packet.
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // The header's own size is counted too: header size plus the version's encoded size.
        return header.getSize() + protocolVersion.getEncodedSize();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketClientProtocolVersion)) {
            return false;
        }
        PacketClientProtocolVersion rhsTickType = (PacketClientProtocolVersion) other;
        return header.equals(rhsTickType.header) && protocolVersion.equals(rhsTickType.protocolVersion);
    }

    @Override
    public void writeBody(PacketDataWriter writer) throws IOException {
        header.writeTo(writer);
        protocolVersion.writeTo(writer);
    }

    /**
     * The read order must mirror writeBody: header first, then protocolVersion.
     */
    public void readFrom(PacketDataReader reader) throws IOException {
        header.readFrom(reader);
        protocolVersion.readFrom(reader);
    }

    @Override
    public int hashCode() {
        // XOR of the same two fields that equals compares, so equal packets hash equally.
        return header.hashCode() ^ protocolVersion.hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientProtocolVersion( " + header.toString() + protocolVersion.toString() + " )";
    }


}
