/*
 * Holds a request that carries one audio type byte after a BlockHealthData header, for the stream
 * family that writes to LittleEndianDataOutputStreamV12x and reads from LittleEndianInputStream.
 * The constructor sets header type 64. getSize, writeTo and readFrom all assume the layout of the
 * header followed by exactly one byte.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * RequestAudioType (type 64).
 */
public class PacketRequestAudioTypeV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int audioType;

    public PacketRequestAudioTypeV12x() {
        this.header.type = 64;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        // One byte on the wire, counted as the + 1 in getSize.
        out.writeByte(this.audioType);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The 0xFF mask turns a signed byte such as -1 into 255, so audioType is always 0..255
        // after a read.
        this.audioType = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketRequestAudioTypeV12x)) {
            return false;
        }
        PacketRequestAudioTypeV12x other = (PacketRequestAudioTypeV12x) obj;
        return this.header.equals(other.header)
                && this.audioType == other.audioType;
    }

    @Override
    public int hashCode() {
        // XOR of the header hash and the audio type's hash, matching the fields equals compares.
        return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketRequestAudioTypeV12x( " + this.header.toString() + "ENUM[ " + this.audioType + " ]" + " )";
    }
}
