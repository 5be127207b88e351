/*
 * Represents the 2.0.x type-24 packet over PacketDataWriter and PacketDataReader: a Header
 * followed by one status byte. getBodyLength gives the header size plus 1, which is the number of
 * bytes writeBody emits. readFrom reads them back in order, taking the status as an unsigned byte
 * from 0 to 255. equals and hashCode use the header and status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Acknowledge (type 24) of protocol 2.0.x, sent for a compression override.
 */
public class PacketFrameCompressionAcknowledgeV20x extends KeyboardPacket {
    public Header header = new Header();
    public int status;

    public PacketFrameCompressionAcknowledgeV20x() {
        header.type = 24;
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
        // writeByte keeps only the low eight bits, so a status of 256 is written as 0 and reads
        // back as 0.
        out.writeByte(status);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        status = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketFrameCompressionAcknowledgeV20x)) {
            return false;
        }
        PacketFrameCompressionAcknowledgeV20x other = (PacketFrameCompressionAcknowledgeV20x) obj;
        return header.equals(other.header)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketFrameCompressionAcknowledgeV20x( " + header + " " + status + " )";
    }
}
