/*
 * Encodes a type-25 packet as a header, a 32-bit screenId and a one-byte visibility. writeBody and
 * readFrom handle the parts in that sequence through the packet writer and reader, and
 * getBodyLength adds header size, 4 and 1 to match. equals and hashCode cover all three parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VideoState (type 25) of protocol 2.0.x: whether the screen's layer is visible.
 */
public class PacketVideoStateV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 screenId = new UInt32();
    public int visibility;

    public PacketVideoStateV20x() {
        header.type = 25;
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
        return header.getSize() + 4 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        screenId.writeTo(out);
        out.writeByte(visibility);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        screenId.readFrom(in);
        // readUnsignedByte leaves visibility in 0..255 and never negative.
        visibility = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVideoStateV20x)) {
            return false;
        }
        PacketVideoStateV20x other = (PacketVideoStateV20x) obj;
        return header.equals(other.header)
                && screenId.equals(other.screenId)
                && visibility == other.visibility;
    }

    @Override
    public int hashCode() {
        // Integer.valueOf(visibility).hashCode() is visibility itself, XORed with the two part
        // hashes.
        return header.hashCode() ^ screenId.hashCode() ^ Integer.valueOf(visibility).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVideoStateV20x( " + header + " " + screenId + " " + visibility + " )";
    }
}
