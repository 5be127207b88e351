/*
 * Models a type-1 packet for the 1.1.x wire format: a PacketHeaderV11x followed by an encoded
 * Version. Both parts are created with the object, and the constructor stamps the type into the
 * header, so writeTo can serialize a default instance directly. writeTo and readFrom process the
 * header first and then the version. getSize adds the header length to the version's encoded size.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientProtocolVersion (type 1) of protocol 1.1.x: the head unit's protocol version.
 */
public class PacketClientProtocolVersionV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public Version protocolVersion = new Version();

    public PacketClientProtocolVersionV11x() {
        header.type = 1;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // The header's share comes from getLength and the body's from getEncodedSize, so the total
        // follows whatever the version currently holds.
        return header.getLength() + protocolVersion.getEncodedSize();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        protocolVersion.writeTo(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        protocolVersion.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientProtocolVersionV11x)) {
            return false;
        }
        PacketClientProtocolVersionV11x other = (PacketClientProtocolVersionV11x) obj;
        return header.equals(other.header)
                && protocolVersion.equals(other.protocolVersion);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ protocolVersion.hashCode();
    }

    @Override
    public String toString() {
        // Unlike the 1.0.x class, a space separates the header text from the version text.
        return "PacketClientProtocolVersionV11x( " + header + " " + protocolVersion + " )";
    }
}
