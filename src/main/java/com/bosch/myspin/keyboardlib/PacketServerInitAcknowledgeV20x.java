/*
 * Encodes the 2.0.x server init acknowledgement: a header followed by one unsigned status byte.
 * New instances get header type 12. getBodyLength, writeBody and readFrom share that layout, and
 * equals and hashCode use the same two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerInitAcknowledge (type 12) of protocol 2.0.x.
 */
public class PacketServerInitAcknowledgeV20x extends KeyboardPacket {
    public Header header = new Header();
    public int status;

    public PacketServerInitAcknowledgeV20x() {
        header.type = 12;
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
        if (!(obj instanceof PacketServerInitAcknowledgeV20x)) {
            return false;
        }
        PacketServerInitAcknowledgeV20x other = (PacketServerInitAcknowledgeV20x) obj;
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
        return "PacketServerInitAcknowledgeV20x( " + header + " " + status + " )";
    }
}
