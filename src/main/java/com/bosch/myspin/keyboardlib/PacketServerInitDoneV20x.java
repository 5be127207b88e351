/*
 * Encodes the 2.0.x server init completion: a header followed by one unsigned status byte. New
 * instances get header type 18. getBodyLength, writeBody and readFrom share that layout, and
 * equals and hashCode use both fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerInitDone (type 18) of protocol 2.0.x.
 */
public class PacketServerInitDoneV20x extends KeyboardPacket {
    public Header header = new Header();
    public int status;

    public PacketServerInitDoneV20x() {
        header.type = 18;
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
        // Header size plus 1 status byte; a header of size H gives H + 1.
        return header.getSize() + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(status);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // readUnsignedByte yields 0..255, so status is never negative after a read.
        status = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketServerInitDoneV20x)) {
            return false;
        }
        PacketServerInitDoneV20x other = (PacketServerInitDoneV20x) obj;
        return header.equals(other.header)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        // XOR of the header hash and the status value, consistent with equals.
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerInitDoneV20x( " + header + " " + status + " )";
    }
}
