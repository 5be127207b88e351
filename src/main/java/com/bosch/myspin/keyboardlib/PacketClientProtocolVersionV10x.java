/*
 * Holds a protocol-version packet as two parts, a header whose type is set to 1 and a version
 * field, and moves them to and from a little-endian stream. The constructor creates both parts, so
 * a fresh instance can be sized, written, compared or hashed at once. If setHeader is later given
 * null, those methods throw NullPointerException. write and read handle the header before the
 * version field, so a written packet reads back into the same fields. equals and hashCode rest on
 * these two parts alone.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet carrying the client protocol version.
 */
public class PacketClientProtocolVersionV10x extends PacketV10x {


    /**
     * Gets the value of the majorVersion property.
     *
     * @return possible object is
     * {@link PacketHeader }
     */
    @Override
    public PacketHeader getHeader() {
        // The header is kept in the field named majorVersion.
        return majorVersion;
    }

    @Override
    public void setHeader(PacketHeader value) {
        this.majorVersion = value;
    }

    @Override
    public int getSize() {
        // The header size plus the version field size. The result depends on both fields being
        // non-null.
        return majorVersion.getSize() + minorVersion.getSize();
    }

    public PacketClientProtocolVersionV10x() {
        majorVersion = new PacketHeader();
        // Sets the packet type in the header.
        majorVersion.type = 1;
        minorVersion = new VersionField();
    }

    /**
     * This is the object getHeader returns and setHeader replaces, and it goes on the wire before
     * minorVersion.
     */
    public PacketHeader majorVersion;
    public VersionField minorVersion;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientProtocolVersionV10x)) {
            return false;
        }
        PacketClientProtocolVersionV10x comparison = (PacketClientProtocolVersionV10x) obj;
        // Both parts must be equal. A null argument or an object of another class fails the
        // instanceof test and gives false.
        return majorVersion.equals(comparison.majorVersion) && minorVersion.equals(comparison.minorVersion);
    }

    /**
     * Writes the packet to the given stream.
     *
     * @param out
     * @throws IOException
     */
    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        // The header is written first, then the version field; readFrom uses the same order.
        majorVersion.writeTo(out);
        minorVersion.writeTo(out);
    }

    /**
     * Reads the packet from the given stream.
     *
     * @param in
     * @throws IOException
     */
    public void read(LittleEndianInputStream in) throws IOException {
        // Reads into the header and version objects already held, so the stream must be positioned
        // at the start of the header.
        majorVersion.readFrom(in);
        minorVersion.readFrom(in);
    }

    @Override
    public int hashCode() {
        // XOR of both parts, which matches the fields compared in equals.
        return majorVersion.hashCode() ^ minorVersion.hashCode();
    }

    @Override
    public String toString() {
        // The header and version texts are joined with no separator between them.
        return "PacketClientProtocolVersion( " + majorVersion.toString() + minorVersion.toString() + " )";
    }
}
