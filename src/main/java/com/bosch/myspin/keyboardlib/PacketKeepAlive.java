/*
 * Wraps a protocol 1.1.x keep-alive as a PacketHeaderV11x followed by a single UInt32V11x counter.
 * The constructor tags the header, and writeTo and readFrom process the header and then the
 * counter. equals and hashCode compare both parts. The size never depends on field values, because
 * getSize adds a literal 4 to the header length.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Ping (type 128) of protocol 1.1.x with the heartbeat counter.
 */
public class PacketKeepAlive extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public UInt32V11x counter = new UInt32V11x();

    public PacketKeepAlive() {
        header.type = 128;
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
        // The 4 is the counter's width, giving 9 + 4 = 13 bytes in total.
        return header.getLength() + 4;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        counter.write(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // The counter follows the 9 header bytes, in the same order writeTo uses.
        counter.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketKeepAlive)) {
            return false;
        }
        PacketKeepAlive other = (PacketKeepAlive) obj;
        return header.equals(other.header)
                && counter.equals(other.counter);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ counter.hashCode();
    }

    @Override
    public String toString() {
        return "PacketKeepAlive( " + header + " " + counter + " )";
    }
}
