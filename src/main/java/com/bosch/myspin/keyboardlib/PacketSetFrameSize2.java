package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SetFrameSize (type 27) of protocol 1.1.x.
 */
public class PacketSetFrameSize2 extends AbstractPacket {
    public PacketHeader2 header = new PacketHeader2();
    public UInt16Field width = new UInt16Field();
    public UInt16Field height = new UInt16Field();
    public UInt16Field stride = new UInt16Field();
    public UInt16Field offset = new UInt16Field();

    public PacketSetFrameSize2() {
        header.type = 27;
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
        return header.getLength() + 2 + 2 + 2 + 2;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        width.write(out);
        height.write(out);
        stride.write(out);
        offset.write(out);
    }

    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        header.readFrom(in);
        width.read(in);
        height.read(in);
        stride.read(in);
        offset.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetFrameSize2)) {
            return false;
        }
        PacketSetFrameSize2 other = (PacketSetFrameSize2) obj;
        return header.equals(other.header)
                && width.equals(other.width)
                && height.equals(other.height)
                && stride.equals(other.stride)
                && offset.equals(other.offset);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ width.hashCode() ^ height.hashCode() ^ stride.hashCode() ^ offset.hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetFrameSize2( " + header + " " + width + " " + height + " " + stride + " " + offset + " )";
    }
}
