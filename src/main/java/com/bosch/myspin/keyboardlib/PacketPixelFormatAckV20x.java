/*
 * Holds a protocol 2.0.x pixel format acknowledgement as a Header followed by one status byte.
 * writeBody and readFrom process the header and then the status, and getBodyLength adds one to the
 * header size. equals and hashCode compare both fields. readFrom overwrites the constructor's type
 * with the received one.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PixelFormatAcknowledge (type 22) of protocol 2.0.x.
 */
public class PacketPixelFormatAckV20x extends KeyboardPacket {
    public Header header = new Header();
    /**
     * Stays 0 until it is set or read.
     */
    public int status;

    public PacketPixelFormatAckV20x() {
        header.type = 22;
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
        // This single status byte is what the 1 in getBodyLength counts.
        out.writeByte(status);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        status = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPixelFormatAckV20x)) {
            return false;
        }
        PacketPixelFormatAckV20x other = (PacketPixelFormatAckV20x) obj;
        return header.equals(other.header)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketPixelFormatAckV20x( " + header + " " + status + " )";
    }
}
