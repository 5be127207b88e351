/*
 * Models VideoState (type 25) of protocol 1.0.x as a header plus one byte. The constructor presets
 * the header type, read replaces the header from the stream, and getSize adds one for the byte
 * that write puts after the header.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VideoState (type 25) of protocol 1.0.x: whether frames are shown.
 */
public class VideoStatePacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int count;

    public VideoStatePacket() {
        header.type = 25;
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
        return header.getSize() + 1;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        out.writeByte(count);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // The byte is read unsigned, so count always lies in 0 to 255 after read.
        count = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoStatePacket)) {
            return false;
        }
        VideoStatePacket other = (VideoStatePacket) obj;
        return header.equals(other.header)
                && count == other.count;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(count).hashCode();
    }

    @Override
    public String toString() {
        return "VideoStatePacket( " + header + " " + count + " )";
    }
}
