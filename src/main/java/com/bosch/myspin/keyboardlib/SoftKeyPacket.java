/*
 * Header followed by one key byte and one action byte. write and read handle the fields in that
 * same order, and getSize counts the header plus two.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SoftKeyEvent (type 31) of protocol 1.0.x: key (1 home, 2 back, 3 menu) and action (1 pressed, 2 released).
 */
public class SoftKeyPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int softKey;
    public int action;

    public SoftKeyPacket() {
        header.type = 31;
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
        // Key comes before action; read relies on this order.
        out.writeByte(softKey);
        out.writeByte(action);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // Both bytes are read unsigned, so the fields are 0 to 255 after reading.
        softKey = in.readUnsignedByte();
        action = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SoftKeyPacket)) {
            return false;
        }
        SoftKeyPacket other = (SoftKeyPacket) obj;
        // Equal only when header, key and action all match.
        return header.equals(other.header)
                && softKey == other.softKey
                && action == other.action;
    }

    @Override
    public int hashCode() {
        // XOR makes equal key and action values cancel: key 1 with action 1 and key 2 with action
        // 2 hash alike whenever the headers match.
        return header.hashCode() ^ Integer.valueOf(softKey).hashCode() ^ Integer.valueOf(action).hashCode();
    }

    @Override
    public String toString() {
        return "SoftKeyPacket( " + header + " " + softKey + " " + action + " )";
    }
}
