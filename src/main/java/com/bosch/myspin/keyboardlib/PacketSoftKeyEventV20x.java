/*
 * Encodes and decodes a type-31 packet whose body is a key byte followed by an event byte.
 * writeBody and readFrom keep header, key and eventType in that order, and getBodyLength counts
 * the header size plus two. equals and hashCode use the same three parts, so a decoded packet
 * equals the one that was encoded.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SoftKeyEvent (type 31) of protocol 2.0.x: key (1 home, 2 back, 3 menu) and event (1 pressed, 2 released).
 */
public class PacketSoftKeyEventV20x extends KeyboardPacket {
    public Header header = new Header();
    public int key;
    public int eventType;

    public PacketSoftKeyEventV20x() {
        header.type = 31;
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
        // The result includes the header, so it is the full packet length rather than only the two
        // body bytes.
        return header.getSize() + 1 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(key);
        out.writeByte(eventType);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        key = in.readUnsignedByte();
        eventType = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSoftKeyEventV20x)) {
            return false;
        }
        PacketSoftKeyEventV20x other = (PacketSoftKeyEventV20x) obj;
        return header.equals(other.header)
                && key == other.key
                && eventType == other.eventType;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(key).hashCode() ^ Integer.valueOf(eventType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketSoftKeyEventV20x( " + header + " " + key + " " + eventType + " )";
    }
}
