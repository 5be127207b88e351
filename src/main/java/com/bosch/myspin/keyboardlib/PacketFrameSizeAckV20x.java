/*
 * Represents the 2.0.x type-28 packet: a Header followed by one status byte, written by writeBody
 * and read by readFrom in that order. getBodyLength includes the header, counting the header size
 * plus 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * FrameSizeAcknowledge (type 28) of protocol 2.0.x.
 */
public class PacketFrameSizeAckV20x extends KeyboardPacket {
    public Header header = new Header();
    public int status;

    public PacketFrameSizeAckV20x() {
        header.type = 28;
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
        return header.getSize() + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(status);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // readUnsignedByte returns a value from 0 to 255 and throws EOFException if the stream
        // ends before the status byte.
        status = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketFrameSizeAckV20x)) {
            return false;
        }
        PacketFrameSizeAckV20x other = (PacketFrameSizeAckV20x) obj;
        return header.equals(other.header)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketFrameSizeAckV20x( " + header + " " + status + " )";
    }
}
