/*
 * Request packet made of a header whose type is 162, a one-byte status and two 32-bit values.
 * writeBody writes header, status, primary and secondary in that order, and readFrom reads them
 * back in the same order, so the two methods must change together. getBodyLength counts the same
 * fields. equals and hashCode cover all four fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Request packet
 * 
 */
public class PacketRequest extends KeyboardPacket {
    public Header header;
    public int status;
    public UInt32 primary;
    public UInt32 secondary;

    @Override
    public Header getHeader() {
        return this.header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    public PacketRequest() {
        this.header = new Header();
        this.status = 0;

        this.primary = new UInt32();
        this.secondary = new UInt32();

        header.type = 162;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PacketRequest))
            return false;

        PacketRequest other = (PacketRequest) obj;
        return header.equals(other.header)
                && this.status == other.status
                && this.primary.equals(other.primary)
                && this.secondary.equals(other.secondary);
    }

    @Override
    public int getBodyLength() {
        // Header size plus 1 byte for the status and 4 bytes each for primary and secondary, so a
        // header of size 8 gives 8 + 1 + 4 + 4 = 17.
        return header.getSize() + 1 + 4 + 4;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        // Only the low byte of the status is written, and readFrom masks it back into the range 0
        // to 255.
        out.writeByte((byte) status);
        primary.writeTo(out);
        secondary.writeTo(out);
    }

    public void readFrom(final PacketDataReader in) throws IOException {
        header.readFrom(in);
        this.status = in.readByte() & 0xff;
        this.primary.readFrom(in);
        this.secondary.readFrom(in);
    }

    @Override
    public int hashCode() {
        // XOR of the four field hashes, so packets that are equal under equals get equal hashes.
        return this.header.hashCode() ^ Integer.valueOf(this.status).hashCode()
                ^ this.primary.hashCode() ^ this.secondary.hashCode();
    }

    @Override
    public String toString() {
        return "PacketRequest( " + this.header.toString() + "ENUM[ "
                + this.status + " ]" + this.primary.toString() + this.secondary.toString() + " )";
    }
}
