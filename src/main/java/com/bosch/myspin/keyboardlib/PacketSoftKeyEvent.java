/*
 * Models a type-31 packet with a soft-key byte and an action byte after the header. writeTo and
 * readFrom handle header, softKey and action in the same order, and getSize counts the header plus
 * those two bytes. equals and hashCode use all three parts, so a round-tripped packet compares
 * equal.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SoftKeyEvent (type 31): key 1/2/3 = HOME/BACK/MENU, action 2 = released.
 */
public class PacketSoftKeyEvent extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int softKey;
    public int action;

    public PacketSoftKeyEvent() {
        this.header.type = 31;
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
        out.writeByte(this.softKey);
        out.writeByte(this.action);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // Masking with 0xFF keeps each value in 0..255 instead of letting bytes above 127 turn
        // negative.
        this.softKey = in.readByte() & 0xFF;
        this.action = in.readByte() & 0xFF;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSoftKeyEvent)) {
            return false;
        }
        PacketSoftKeyEvent other = (PacketSoftKeyEvent) obj;
        return this.header.equals(other.header)
                && this.softKey == other.softKey
                && this.action == other.action;
    }

    @Override
    public int hashCode() {
        // XOR makes softKey 1 with action 2 hash the same as softKey 2 with action 1, while equals
        // still separates them.
        return this.header.hashCode() ^ Integer.valueOf(this.softKey).hashCode() ^ Integer.valueOf(this.action).hashCode();
    }

    @Override
    public String toString() {
        return "PacketSoftKeyEvent( " + this.header.toString() + "ENUM[ " + this.softKey + " ]" + "ENUM[ " + this.action + " ]" + " )";
    }
}
