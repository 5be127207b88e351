package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * RequestAudioType (type 64).
 */
public class PacketRequestAudioType2 extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int audioType;

    public PacketRequestAudioType2() {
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
    public void writeTo(LittleEndianDataOutputStream2 out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.audioType);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        this.audioType = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketRequestAudioType2)) {
            return false;
        }
        PacketRequestAudioType2 other = (PacketRequestAudioType2) obj;
        return this.header.equals(other.header)
                && this.audioType == other.audioType;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketRequestAudioType2( " + this.header.toString() + "ENUM[ " + this.audioType + " ]" + " )";
    }
}
