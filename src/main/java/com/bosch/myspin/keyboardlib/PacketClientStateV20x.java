/*
 * Represents the 2.0.x type-35 packet over PacketDataWriter and PacketDataReader: a Header, one
 * state byte and a UInt32 value. getBodyLength returns the header size plus 1 plus 4 bytes, and
 * writeBody emits exactly that sequence. readFrom reads it back in the same order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientState (type 35) of protocol 2.0.x: a state (1 moving, 2 night mode) and its value.
 */
public class PacketClientStateV20x extends KeyboardPacket {
    public Header header = new Header();
    public int state;
    public UInt32 value = new UInt32();

    public PacketClientStateV20x() {
        header.type = 35;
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
        return header.getSize() + 1 + 4;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(state);
        value.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // readUnsignedByte gives 0 to 255 and throws EOFException if the stream ends. writeByte
        // keeps only the low eight bits of state, so a value outside 0 to 255, such as 300, reads
        // back as 44 and does not compare equal.
        state = in.readUnsignedByte();
        value.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientStateV20x)) {
            return false;
        }
        PacketClientStateV20x other = (PacketClientStateV20x) obj;
        return header.equals(other.header)
                && state == other.state
                && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(state).hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientStateV20x( " + header + " " + state + " " + value + " )";
    }
}
