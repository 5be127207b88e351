/*
 * Wraps a protocol 2.0.x ping as a Header followed by a UInt32 sequenceNumber. writeBody and
 * readFrom process the two parts in that order, and getBodyLength adds a fixed 4 for the number.
 * equals and hashCode cover both parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Ping (type 128) of protocol 2.0.x with the heartbeat counter.
 */
public class PacketPingV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 sequenceNumber = new UInt32();

    public PacketPingV20x() {
        header.type = 128;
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
        // The 4 is the sequenceNumber's width, and the header adds whatever its getSize reports.
        return header.getSize() + 4;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        sequenceNumber.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // Must follow the header read, mirroring writeBody, or the 4 bytes are taken from the
        // wrong offset.
        sequenceNumber.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPingV20x)) {
            return false;
        }
        PacketPingV20x other = (PacketPingV20x) obj;
        return header.equals(other.header)
                && sequenceNumber.equals(other.sequenceNumber);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ sequenceNumber.hashCode();
    }

    @Override
    public String toString() {
        return "PacketPingV20x( " + header + " " + sequenceNumber + " )";
    }
}
