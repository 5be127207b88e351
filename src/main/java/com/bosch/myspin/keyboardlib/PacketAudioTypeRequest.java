/*
 * A packet made of a BlockHealthData header and one audio type byte, with the header's type set to
 * 65 on construction. writeTo sends the header and then the byte, and readFrom reads them in that
 * same order. getSize counts the pair as the header size plus one.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * AudioTypeRequest (type 65).
 */
public class PacketAudioTypeRequest extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int audioType;

    public PacketAudioTypeRequest() {
        this.header.type = 65;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        // The header passed in replaces the one that carried type 65, and its own type is kept as
        // it is.
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.audioType);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The mask turns a signed read such as -2 into 254, so values 128 to 255 survive the round
        // trip.
        this.audioType = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketAudioTypeRequest)) {
            return false;
        }
        PacketAudioTypeRequest other = (PacketAudioTypeRequest) obj;
        return this.header.equals(other.header)
                && this.audioType == other.audioType;
    }

    @Override
    public int hashCode() {
        // Mixes the same two parts that equals compares, so equal packets hash alike whenever
        // their headers do.
        return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketAudioTypeRequest( " + this.header.toString() + "ENUM[ " + this.audioType + " ]" + " )";
    }
}
