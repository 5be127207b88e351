/*
 * Models VoiceControl (type 62) of protocol 2.0.x as a header plus one request byte. The
 * constructor presets the header type, and readFrom replaces the header from the stream.
 * getBodyLength counts the header and that byte, which writeBody puts out in the same order that
 * readFrom reads them.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VoiceControl (type 62) of protocol 2.0.x: a voice control request or resign.
 */
public class VoiceControlPacket extends KeyboardPacket {
    public Header header = new Header();
    public int request;

    public VoiceControlPacket() {
        header.type = 62;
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
        out.writeByte(request);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // The byte is read unsigned, so request always lies in 0 to 255 after readFrom.
        request = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VoiceControlPacket)) {
            return false;
        }
        VoiceControlPacket other = (VoiceControlPacket) obj;
        return header.equals(other.header)
                && request == other.request;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(request).hashCode();
    }

    @Override
    public String toString() {
        return "VoiceControlPacket( " + header + " " + request + " )";
    }
}
