/*
 * Keyboard packet of type 21 that holds a header, two one-byte bit counts and an UnsignedByte
 * extras field. writeBody emits header, red, green and extras in that order and readFrom consumes
 * the same order, so the two must change together. getBodyLength adds 1 to the header size for
 * each of the three fields after it. The constructor sets the type on a fresh header, but
 * applyHeader replaces the whole header object, type included.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketSetPixelFormat extends KeyboardPacket {
    public Header header;
    public int redBits;
    public int greenBits;
    public UnsignedByte extras;

    public PacketSetPixelFormat() {
        this.header = new Header();
        this.redBits = 1;
        this.greenBits = 1;
        this.extras = new UnsignedByte();

        // Use specified type
        this.header.type = (byte) 21;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        return 0 + this.header.getSize() + 1 + 1 + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetPixelFormat)) {
            return false;
        }
        PacketSetPixelFormat other = ((PacketSetPixelFormat) obj);
        boolean equal = this.header.equals(other.header);
        equal = equal && (this.redBits == other.redBits);
        equal = equal && (this.greenBits == other.greenBits);
        equal = equal && this.extras.equals(other.extras);

        return equal;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        this.header.writeTo(out);
        // Only the low 8 bits are written; e.g. redBits 300 (0x12C) goes out as 0x2C and reads
        // back as 44.
        out.writeByte((byte) (this.redBits & 0xff));
        out.writeByte((byte) (this.greenBits & 0xff));
        this.extras.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        this.header.readFrom(in);
        // Masking with 0xff reads the byte unsigned, so values lie in 0 to 255 rather than -128 to
        // 127.
        this.redBits = in.readByte() & 0xff;
        this.greenBits = in.readByte() & 0xff;
        this.extras.readFrom(in);
    }

    @Override
    public int hashCode() {
        int result = 0;

        result ^= this.header.hashCode();
        result ^= Integer.valueOf(this.redBits).hashCode();
        result ^= Integer.valueOf(this.greenBits).hashCode();
        result ^= this.extras.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "PacketSetPixelFormat( "
                + this.header.toString()
                + "ENUM[ " + this.redBits + " ]"
                + "ENUM[ " + this.greenBits + " ]"
                + this.extras.toString()
                + " )";
    }
}
