/*
 * Models a voice support packet: a header plus two one-byte values for voice support state and
 * mode. The constructor builds a fresh header and stamps it with its packet type. writeTo and
 * readFrom handle the header first and then the two bytes in the same order, so one decodes what
 * the other wrote. getSize counts those same two bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 *  This packet contains information about the voice support.
 */
public class ClientVoiceSupportInfo extends AbstractPacket {

    /** The packet header */
    public PacketHeaderV11x header;
    /** The current voice support state */
    public int voiceSupportState;
    /** The current voice support mode */
    public int voiceSupportMode;

    public ClientVoiceSupportInfo() {
        header = new PacketHeaderV11x();
        voiceSupportState = 0;
        voiceSupportMode = 0;
        // Sets the header's type to 61, which marks the packet as this kind. Replacing the header
        // through setHeader drops this value.
        header.type = 61;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x h) {
        header = h;
    }

    @Override
    public int getSize() {
        // Adds one byte each for voiceSupportState and voiceSupportMode to the header length,
        // matching the two writeByte calls in writeTo.
        return header.getLength() + 1 + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClientVoiceSupportInfo)) {
            return false;
        }
        ClientVoiceSupportInfo info = (ClientVoiceSupportInfo) o;
        return header.equals(info.header) &&
                voiceSupportState == info.voiceSupportState &&
                voiceSupportMode == info.voiceSupportMode;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream dos) throws IOException {
        header.writeTo(dos);
        // The cast keeps only the low 8 bits. For example, a state of 300 is written as 44 and
        // reads back as 44, so only values 0 to 255 survive a round trip.
        dos.writeByte((byte) voiceSupportState);
        dos.writeByte((byte) voiceSupportMode);
    }

    public void readFrom(LittleEndianInputStreamV11x dis) throws IOException {
        header.readFrom(dis);
        // Masking with 0xFF reads the byte as unsigned, so 0xFF becomes 255 rather than -1. This
        // keeps the value in the 0 to 255 range that writeTo can send.
        voiceSupportState = dis.readByte() & 0xFF;
        voiceSupportMode = dis.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ (Integer.valueOf(voiceSupportState).hashCode()) ^
                (Integer.valueOf(voiceSupportMode).hashCode());
    }

    @Override
    public String toString() {
        return "PacketClientVoiceSupportInfo( " + header.toString() + "ENUM[ " + voiceSupportState
                + " ]" + "ENUM[ " + voiceSupportMode + " ] )";
    }
}
