/*
 * Encodes a type-35 packet: a BlockHealthData header, one state byte and a 32-bit UInt32Value.
 * getSize counts the header plus 1 plus 4 bytes, which matches what writeTo emits. readFrom
 * restores the fields in the same order and reads state as an unsigned value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientState (type 35): driving state of the vehicle.
 */
public class PacketClientStateV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    /**
     * readFrom masks this with 0xFF, so a read state is always in the range 0 to 255. Keep it in
     * that range so that the written byte reads back equal.
     */
    public int state;
    public UInt32Value extra = new UInt32Value();

    public PacketClientStateV12x() {
        this.header.type = 35;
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
        return this.header.getSize() + 1 + 4;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        out.writeByte(this.state);
        this.extra.write(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        this.state = in.readByte() & 0xFF;
        this.extra.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientStateV12x)) {
            return false;
        }
        PacketClientStateV12x other = (PacketClientStateV12x) obj;
        return this.header.equals(other.header)
                && this.state == other.state
                && this.extra.equals(other.extra);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.state).hashCode() ^ this.extra.hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientStateV12x( " + this.header.toString() + "ENUM[ " + this.state + " ]" + this.extra.toString() + " )";
    }
}
