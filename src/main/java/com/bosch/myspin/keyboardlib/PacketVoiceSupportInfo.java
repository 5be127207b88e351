/*
 * Represents the type-61 packet in the BlockHealthData-headed format: a header followed by two
 * unsigned bytes, info and constraints. writeTo and readFrom handle header, info and constraints
 * in that sequence; swapping either pair of byte lines would exchange the two values on the wire.
 * getSize is header size plus 2.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VoiceSupportInfo (type 61).
 */
public class PacketVoiceSupportInfo extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int info;
    public int constraints;

    public PacketVoiceSupportInfo() {
        this.header.type = 61;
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
        return this.header.getSize() + 1 + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.info);
        out.writeByte(this.constraints);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Each byte is masked with 0xFF to give 0..255; info is read before constraints, matching
        // writeTo.
        this.info = in.readByte() & 0xFF;
        this.constraints = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVoiceSupportInfo)) {
            return false;
        }
        PacketVoiceSupportInfo other = (PacketVoiceSupportInfo) obj;
        return this.header.equals(other.header)
                && this.info == other.info
                && this.constraints == other.constraints;
    }

    @Override
    public int hashCode() {
        // Because this is a plain XOR, swapping info and constraints gives the same hash, though
        // equals still tells such packets apart.
        return this.header.hashCode() ^ Integer.valueOf(this.info).hashCode() ^ Integer.valueOf(this.constraints).hashCode();
    }

    @Override
    public String toString() {
        return "PacketVoiceSupportInfo( " + this.header.toString() + "ENUM[ " + this.info + " ]" + "ENUM[ " + this.constraints + " ]" + " )";
    }
}
