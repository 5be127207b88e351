/*
 * Carries a type-36 packet holding a one-byte kind and a value after the header. writeBody writes
 * header, kind and value in that order and readFrom reads them in the same order, so the field
 * order is part of the wire format. The field named type is the body's kind byte, kept apart from
 * header.type, which the constructor sets to 36.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerState (type 36) of protocol 2.0.x: a state kind and its value.
 */
public class PacketServerStateV20x extends KeyboardPacket {
    public Header header = new Header();
    public int type;
    public UnsignedByte value = new UnsignedByte();

    public PacketServerStateV20x() {
        header.type = 36;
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
        // Counts one byte for the kind and one for value, so the total matches only while value
        // writes a single byte.
        return header.getSize() + 1 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(type);
        value.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        type = in.readUnsignedByte();
        value.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketServerStateV20x)) {
            return false;
        }
        PacketServerStateV20x other = (PacketServerStateV20x) obj;
        return header.equals(other.header)
                && type == other.type
                && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(type).hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerStateV20x( " + header + " " + type + " " + value + " )";
    }
}
