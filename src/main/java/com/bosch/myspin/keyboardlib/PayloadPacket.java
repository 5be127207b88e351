/*
 * Holds a protocol 1.0.x packet as its header plus raw body bytes, without parsing the body. read
 * takes the body length from the header, so the header must be read first. write emits the header
 * and then the payload unchanged, and getSize adds the payload length to the header's size.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A packet of protocol 1.0.x that the phone reads but does not interpret: its header and body bytes.
 */
public class PayloadPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public byte[] payload = new byte[0];

    public PayloadPacket() {
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getSize() + payload.length;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        out.write(payload);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // The array is sized from the header's length field, so a header length of 12 makes this
        // read exactly 12 body bytes.
        payload = new byte[header.length.getValue()];
        in.readFully(payload);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PayloadPacket)) {
            return false;
        }
        PayloadPacket other = (PayloadPacket) obj;
        return header.equals(other.header)
                && java.util.Arrays.equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ java.util.Arrays.hashCode(payload);
    }

    @Override
    public String toString() {
        return "PayloadPacket( " + header + " )";
    }
}
