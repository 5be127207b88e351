/*
 * Holds a type-61 packet: a header, then info and constraints as one unsigned byte each. writeBody
 * and readFrom move them in that sequence through the packet writer and reader, and getBodyLength
 * counts header size plus 2 to match.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VoiceSupportInfo (type 61) of protocol 2.0.x.
 */
public class PacketVoiceSupportInfoV20x extends KeyboardPacket {
    public Header header = new Header();
    public int info;
    public int constraints;

    public PacketVoiceSupportInfoV20x() {
        header.type = 61;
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
        return header.getSize() + 1 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(info);
        out.writeByte(constraints);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // readUnsignedByte keeps both values in 0..255; info comes first on the wire, so the two
        // reads must stay in writeBody's sequence.
        info = in.readUnsignedByte();
        constraints = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVoiceSupportInfoV20x)) {
            return false;
        }
        PacketVoiceSupportInfoV20x other = (PacketVoiceSupportInfoV20x) obj;
        return header.equals(other.header)
                && info == other.info
                && constraints == other.constraints;
    }

    @Override
    public int hashCode() {
        // XOR of the parts; packets with info and constraints swapped share a hash yet are not
        // equal.
        return header.hashCode() ^ Integer.valueOf(info).hashCode() ^ Integer.valueOf(constraints).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVoiceSupportInfoV20x( " + header + " " + info + " " + constraints + " )";
    }
}
