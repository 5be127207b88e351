/*
 * Models a ping packet as a header plus a four-byte unsigned value body, written and read in
 * header-then-body order through little-endian streams. Equality, hashing and text output combine
 * both parts, and the size is the header's size plus four.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Just a ping.
 */
public class PacketPing extends PacketV10x {

    /**
     * Packet header.
     */
    public PacketHeader header = new PacketHeader();
    /**
     * Packet body.
     */
    public UInt32ValueV10x body = new UInt32ValueV10x();

    /**
     * Default constructor.
     */
    public PacketPing() {
        // Each new ping starts with type 128; setHeader can replace the whole header, type
        // included.
        header.type = 128;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(final PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // header plus the 4 byte body
        return header.getSize() + 4;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;

        if (o instanceof PacketPing) {
            final PacketPing other = (PacketPing) o;
            result = this.header.equals(other.header) &&
                    this.body.equals(other.body);
        }

        return result;
    }

    @Override
    public void write(final LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        body.writeTo(out);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        // Must mirror the order in write, or the body would be read from header bytes.
        header.readFrom(in);
        body.readFrom(in);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal pings hash alike.
        return header.hashCode() ^ body.hashCode();
    }

    @Override
    public String toString() {
        return String.format("PacketPing( %s%s )", header.toString(), body.toString());
    }
}
