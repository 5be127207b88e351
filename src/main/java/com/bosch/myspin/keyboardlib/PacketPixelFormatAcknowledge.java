/*
 * Packet acknowledging a pixel format: a header whose type is 22, followed by a single status
 * byte. write emits the header and then the status, and read restores them in the same order.
 * equals and hashCode both cover the header and the status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet acknowledging a pixel format.
 */
public class PacketPixelFormatAcknowledge extends PacketV10x {

    public PacketHeader pixelFormat;
    public int status;

    @Override
    public PacketHeader getHeader() {
        return pixelFormat;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.pixelFormat = header;
    }

    @Override
    public int getSize() {
        // Header size plus one byte for the status.
        return pixelFormat.getSize() + 1;
    }

    public PacketPixelFormatAcknowledge() {
        this.pixelFormat = new PacketHeader();
        status = 0;

        this.pixelFormat.type = 22;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPixelFormatAcknowledge))
            return false;
        PacketPixelFormatAcknowledge other = (PacketPixelFormatAcknowledge) obj;
        return this.pixelFormat.equals(other.pixelFormat)
                && this.status == other.status;
    }

    @Override
    public void write(final LittleEndianOutputStream out) throws IOException {
        this.pixelFormat.writeTo(out);
        // Only the low eight bits of the status are written, so a status of 300 goes out as 44 and
        // reads back as 44.
        out.writeByte((byte) this.status);
    }

    public void read(final LittleEndianInputStream in) throws IOException {
        this.pixelFormat.readFrom(in);
        // Masking with 0xff keeps the value unsigned, so a byte of 0xFF reads as 255 rather than
        // -1.
        this.status = in.readByte() & 0xff;
    }

    @Override
    public int hashCode() {
        return this.pixelFormat.hashCode() ^ Integer.valueOf(this.status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketPixelFormatAcknowledge( " + this.pixelFormat.toString() + "ENUM[ "
                + this.status + " ] )";
    }
}
