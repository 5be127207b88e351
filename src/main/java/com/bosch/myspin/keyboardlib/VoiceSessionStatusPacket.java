/*
 * Models ClientVoiceSessionStatus (type 63) of protocol 1.0.x as a header followed by a session
 * status byte and a voice status byte. The constructor presets the header type, read replaces the
 * header, and getSize adds two for the bytes that write puts after it. read and write keep the
 * same order, with session status first.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientVoiceSessionStatus (type 63) of protocol 1.0.x.
 */
public class VoiceSessionStatusPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int sessionStatus;
    public int voiceStatus;

    public VoiceSessionStatusPacket() {
        header.type = 63;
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
        return header.getSize() + 1 + 1;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        out.writeByte(sessionStatus);
        out.writeByte(voiceStatus);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Both bytes are read unsigned, so each status lies in 0 to 255 after read.
        sessionStatus = in.readUnsignedByte();
        voiceStatus = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VoiceSessionStatusPacket)) {
            return false;
        }
        VoiceSessionStatusPacket other = (VoiceSessionStatusPacket) obj;
        return header.equals(other.header)
                && sessionStatus == other.sessionStatus
                && voiceStatus == other.voiceStatus;
    }

    @Override
    public int hashCode() {
        // XORs the three hashes. Swapping the two status values gives the same hash, but equals
        // still tells the two packets apart.
        return header.hashCode() ^ Integer.valueOf(sessionStatus).hashCode() ^ Integer.valueOf(voiceStatus).hashCode();
    }

    @Override
    public String toString() {
        return "VoiceSessionStatusPacket( " + header + " " + sessionStatus + " " + voiceStatus + " )";
    }
}
