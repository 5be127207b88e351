/*
 * Holds one keyboard packet made of a header, a UInt32 payload and a mode. writeBody and readFrom
 * handle these in the same order, so a written packet reads back field for field. The constructor
 * sets header type 159 and mode 1. equals, hashCode and toString all use all three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketStreamControl extends KeyboardPacket {

    public PacketStreamControl() {
        this.header = new Header();
        this.header.type = 159;
        this.payload = new UInt32();
        this.mode = 1;
    }

    @Override
    public Header getHeader() {
        return this.header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // Header size plus the payload's 4 bytes plus the 1 mode byte, matching what writeBody
        // writes.
        return this.header.getSize() + 4 + 1;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketStreamControl)) return false;
        PacketStreamControl other = (PacketStreamControl)o;
        return  this.header.equals(other.header) && this.payload.equals(other.payload) && this.mode == other.mode;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        this.header.writeTo(out);
        this.payload.writeTo(out);
        out.writeByte((byte)this.mode);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        this.header.readFrom(in);
        this.payload.readFrom(in);
        // Masking treats the byte as unsigned, so mode is always 0 to 255 after a read.
        this.mode = in.readByte() & 0xFF;
    }

    // -------- hashCode ----------
    @Override
    public int hashCode() {
        // Boxing mode gives Integer.hashCode, which is the value of mode itself.
        return this.header.hashCode() ^ this.payload.hashCode() ^ ((Object)this.mode).hashCode();
    }

    // -------- toString ----------
    @Override
    public String toString() {
        return 
                "PacketStreamControl( " + this.header.toString() + this.payload.toString() +
                "ENUM[ " + this.mode + " ] )";
    }

    public Header header;
    public UInt32 payload;
    public int mode;
}
