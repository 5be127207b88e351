/*
 * Holds the 1.1.x type-62 packet: a PacketHeaderV11x header and one unsigned request byte. writeTo
 * and readFrom process the header and then the byte on the little-endian streams, and getSize
 * reports header length plus 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VoiceControl (type 62) of protocol 1.1.x: a voice control request or resign.
 */
public class PacketVoiceControlRequest extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public int requestType;

    public PacketVoiceControlRequest() {
        header.type = 62;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        // The cast keeps only the low 8 bits, so a requestType of 300 goes out as 44 and is read
        // back as 44.
        out.writeByte((byte) requestType);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // & 0xff turns the signed byte into 0..255, so a 200 that was sent reads back as 200
        // rather than -56.
        requestType = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVoiceControlRequest)) {
            return false;
        }
        PacketVoiceControlRequest other = (PacketVoiceControlRequest) obj;
        return header.equals(other.header)
                && requestType == other.requestType;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(requestType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVoiceControlRequest( " + header + " " + requestType + " )";
    }
}
