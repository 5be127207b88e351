/*
 * Encodes the 2.0.x form of the audio type request: a header followed by one unsigned audio type
 * byte. New instances get header type 64. getBodyLength, writeBody and readFrom share that
 * two-field layout, and equals and hashCode use the same two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * RequestAudioType (type 64) of protocol 2.0.x.
 */
public class PacketRequestAudioTypeV20x extends KeyboardPacket {
    public Header header = new Header();
    public int audioType;

    public PacketRequestAudioTypeV20x() {
        header.type = 64;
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
        // Header size plus 1 byte for audioType; a header of size H gives H + 1.
        return header.getSize() + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        out.writeByte(audioType);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // readUnsignedByte yields 0..255, so audioType is never negative after a read.
        audioType = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketRequestAudioTypeV20x)) {
            return false;
        }
        PacketRequestAudioTypeV20x other = (PacketRequestAudioTypeV20x) obj;
        return header.equals(other.header)
                && audioType == other.audioType;
    }

    @Override
    public int hashCode() {
        // Integer.valueOf(audioType).hashCode() equals audioType itself, so this is the header
        // hash XOR the type value.
        return header.hashCode() ^ Integer.valueOf(audioType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketRequestAudioTypeV20x( " + header + " " + audioType + " )";
    }
}
