package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * BlockMode (type 39) of protocol 1.1.x.
 */
public class PacketBlockMode2 extends AbstractPacket {
    public PacketHeader2 header = new PacketHeader2();
    public int blockMode;

    public PacketBlockMode2() {
        header.type = 39;
    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader2 header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        out.writeByte((byte) blockMode);
    }

    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        header.readFrom(in);
        blockMode = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketBlockMode2)) {
            return false;
        }
        PacketBlockMode2 other = (PacketBlockMode2) obj;
        return header.equals(other.header)
                && blockMode == other.blockMode;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(blockMode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlockMode2( " + header + " " + blockMode + " )";
    }
}
