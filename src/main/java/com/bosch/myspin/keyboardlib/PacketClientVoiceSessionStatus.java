/*
 * Carries a session status and a voice status, each sent as one byte after a header of type 0x3f.
 * writeBody and readFrom use the same order (header, sessionStatus, voiceStatus), so each undoes
 * the other. The int fields are narrowed to a byte on write and widened unsigned on read.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Class for packet PacketClientVoiceSessionStatus
 */
public class PacketClientVoiceSessionStatus extends KeyboardPacket {
    public Header header;
    public int sessionStatus;
    public int voiceStatus;

    public PacketClientVoiceSessionStatus() {
        header = new Header();
        sessionStatus = 0x00000000;
        voiceStatus = 0x00000000;
        header.type = 0x0000003f;
    }

    @Override
    public Header getHeader() { return header; }

    @Override
    public void applyHeader(Header value) { header = value; }

    @Override
    public int getBodyLength() {
        // Adds the header's size to one byte for each status, matching the two writeByte calls in
        // writeBody.
        return header.getSize() +  1 + 1;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketClientVoiceSessionStatus))
            return false;
        PacketClientVoiceSessionStatus otherCasted = (PacketClientVoiceSessionStatus)other;
        return header.equals(otherCasted.header) && sessionStatus == otherCasted.sessionStatus && voiceStatus == otherCasted.voiceStatus;
    }

    @Override
    public void writeBody(PacketDataWriter dos) throws IOException {
        header.writeTo(dos);
        // The cast keeps only the low 8 bits, so a sessionStatus of 257 is written as 1.
        dos.writeByte((byte)sessionStatus);
        dos.writeByte((byte)voiceStatus);
    }

    /**
     * Reads the packet from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void readFrom(PacketDataReader dis) throws IOException {
        header.readFrom(dis);
        // Masking with 0xff turns a byte read as -1 back into 255, which keeps both fields in the
        // range 0 to 255.
        sessionStatus = dis.readByte() & 0xff;
        voiceStatus = dis.readByte() & 0xff;
    }


    @Override
    public int hashCode() { return (header.hashCode() ^ Integer.valueOf(sessionStatus).hashCode() ^ Integer.valueOf(voiceStatus).hashCode()); }
    @Override
    public String toString() {
        return "PacketClientVoiceSessionStatus( " + header.toString() + "ENUM[ " + sessionStatus + " ]ENUM[ " + voiceStatus + " ] )";
    }
}
