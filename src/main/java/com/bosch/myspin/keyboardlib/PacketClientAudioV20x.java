/*
 * Builds and parses a type 59 record made of a header, a 32-bit request id and two unsigned bytes.
 * writeBody and readFrom walk the fields in the same order, and getBodyLength adds their fixed
 * widths to the header size. equals, hashCode and toString cover all four fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientAudio (type 59) of protocol 2.0.x: the head unit's audio status and desired audio state for an audio request id.
 */
public class PacketClientAudioV20x extends KeyboardPacket {
    public Header header = new Header();
    /**
     * Takes 4 bytes on the wire, as counted in getBodyLength.
     */
    public UInt32 requestId = new UInt32();
    public int audioStatus;
    /**
     * Written after audioStatus and read after it, one byte each.
     */
    public int desiredAudioState;

    public PacketClientAudioV20x() {
        header.type = 59;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        // The supplied header replaces the default, type 59 included.
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // The header size is part of the sum; a header size of n gives n + 6 (4 for requestId and
        // 1 each for the two status bytes).
        return header.getSize() + 4 + 1 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        // The order here must match readFrom: header, request id, audio status, desired state.
        header.writeTo(out);
        requestId.writeTo(out);
        out.writeByte(audioStatus);
        out.writeByte(desiredAudioState);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        requestId.readFrom(in);
        // readUnsignedByte keeps both values in 0..255.
        audioStatus = in.readUnsignedByte();
        desiredAudioState = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientAudioV20x)) {
            return false;
        }
        PacketClientAudioV20x other = (PacketClientAudioV20x) obj;
        // All four fields must match.
        return header.equals(other.header)
                && requestId.equals(other.requestId)
                && audioStatus == other.audioStatus
                && desiredAudioState == other.desiredAudioState;
    }

    @Override
    public int hashCode() {
        // XOR of the hashes of the fields equals compares.
        return header.hashCode() ^ requestId.hashCode() ^ Integer.valueOf(audioStatus).hashCode() ^ Integer.valueOf(desiredAudioState).hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientAudioV20x( " + header + " " + requestId + " " + audioStatus + " " + desiredAudioState + " )";
    }
}
