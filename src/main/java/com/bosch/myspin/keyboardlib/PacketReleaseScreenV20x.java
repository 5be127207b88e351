/*
 * Models a protocol 2.0.x packet made of a header followed by a four-byte screen id, and moves
 * both fields in that order. The constructor stamps type 168 into a fresh header, and applyHeader
 * swaps in another header object, type included. getBodyLength, writeBody and readFrom all assume
 * the same two-field layout, so a change to one must be made in all three.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ReleaseScreen (type 168) of protocol 2.0.x.
 */
public class PacketReleaseScreenV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 screenId = new UInt32();

    public PacketReleaseScreenV20x() {
        header.type = 168;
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
        // The 4 counts screenId, so a header of size H gives a body of H + 4 bytes.
        return header.getSize() + 4;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        screenId.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        screenId.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketReleaseScreenV20x)) {
            return false;
        }
        PacketReleaseScreenV20x other = (PacketReleaseScreenV20x) obj;
        return header.equals(other.header)
                && screenId.equals(other.screenId);
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes covers the same fields that equals compares, so equal
        // packets hash alike.
        return header.hashCode() ^ screenId.hashCode();
    }

    @Override
    public String toString() {
        return "PacketReleaseScreenV20x( " + header + " " + screenId + " )";
    }
}
