/*
 * Models the type-62 voice control packet in the BlockHealthData-headed format: a header plus one
 * unsigned byte held in value. writeTo sends the header and then the byte, readFrom reads them in
 * the same sequence, and getSize gives header size plus 1 to match.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Voice control request of the phone (type 62).
 */
public class PacketVoiceControl extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int value;

    public PacketVoiceControl() {
        this.header.type = 62;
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
        out.writeByte(this.value);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The 0xFF mask maps the signed byte to 0..255, so a value of 200 written by a sender is
        // read back as 200 and not -56.
        this.value = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVoiceControl)) {
            return false;
        }
        PacketVoiceControl other = (PacketVoiceControl) obj;
        return this.header.equals(other.header)
                && this.value == other.value;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.value).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVoiceControl( " + this.header.toString() + "ENUM[ " + this.value + " ]" + " )";
    }
}
