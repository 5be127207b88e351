/*
 * Models a protocol 1.0.x packet of type 33 as a header, a counted touch list and a trailing
 * 32-bit value, which are written and read in that order through little-endian streams.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * TouchEvent (type 33) of protocol 1.0.x: the touches and a trailing value.
 */
public class TouchEventsPacket extends PacketV10x {
    /**
     * setHeader replaces this object, so the type 33 set by the constructor holds only while the
     * original header stays in place.
     */
    public PacketHeader header = new PacketHeader();
    public TouchListV10x touches = new TouchListV10x();
    public UInt32ValueV10x extra = new UInt32ValueV10x();

    public TouchEventsPacket() {
        header.type = 33;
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
        // Size is the header, plus the touch list (one count byte plus each touch), plus 4 bytes
        // for the trailing value; for example, an h-byte header with no touches gives h + 1 + 4.
        return header.getSize() + touches.getSerializedSize() + 4;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        touches.write(out);
        extra.writeTo(out);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        touches.read(in);
        extra.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TouchEventsPacket)) {
            return false;
        }
        TouchEventsPacket other = (TouchEventsPacket) obj;
        return header.equals(other.header)
                && touches.equals(other.touches)
                && extra.equals(other.extra);
    }

    @Override
    public int hashCode() {
        // XOR of the three part hashes keeps hashCode consistent with equals, which compares the
        // same three parts.
        return header.hashCode() ^ touches.hashCode() ^ extra.hashCode();
    }

    @Override
    public String toString() {
        return "TouchEventsPacket( " + header + " " + touches + " " + extra + " )";
    }
}
