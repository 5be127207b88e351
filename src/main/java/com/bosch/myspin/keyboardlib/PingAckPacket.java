/*
 * Protocol 1.0.x acknowledgment packet made of a header, whose type defaults to 129, and a 32-bit
 * body. write and read handle the header and then the body, in the same order. getSize adds the
 * body's four bytes to the header size.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PingAcknowledge (type 129) of protocol 1.0.x with the counter of the answered ping.
 */
public class PingAckPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public UInt32ValueV10x body = new UInt32ValueV10x();

    public PingAckPacket() {
        header.type = 129;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        // Replacing the header also replaces the default type 129.
        this.header = header;
    }

    @Override
    public int getSize() {
        // The 4 is the fixed width of the body, which does not depend on the body's value.
        return header.getSize() + 4;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        body.writeTo(out);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        body.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PingAckPacket)) {
            return false;
        }
        PingAckPacket other = (PingAckPacket) obj;
        return header.equals(other.header)
                && body.equals(other.body);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ body.hashCode();
    }

    @Override
    public String toString() {
        return "PingAckPacket( " + header + " " + body + " )";
    }
}
