/*
 * Encodes and decodes a 2.0.x packet of header, one status byte and two four-byte values, always
 * in that sequence. New instances have a fresh header of type 163; applyHeader replaces the header
 * object, and readFrom then refills whichever header is attached. getBodyLength, writeBody and
 * readFrom must agree on the field sizes: a header of size H gives H + 9 bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet of type 163 whose body is a status byte followed by two UInt32 values.
 */
public class PacketResponseV20x extends KeyboardPacket {

    public Header header = new Header();
    /**
     * Starts at 0 until set or read.
     */
    public int status = 0;
    public UInt32 first = new UInt32();
    public UInt32 second = new UInt32();

    /**
     * Standard constructor.
     */
    public PacketResponseV20x() {
        header.type = 163;
    }

    /**
     * @return a {@link Header} instance, non-null.
     */
    @Override
    public Header getHeader() {
        return header;
    }

    /**
     * @param h the new header value
     */
    @Override
    public void applyHeader(Header h) {
        this.header = h;
    }

    /**
     * @return the size of this packet body.
     */
    @Override
    public int getBodyLength() {
        // Header length plus 1 byte for status and 4 bytes for each UInt32.
        return header.getSize() + 1 + 4 + 4;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketResponseV20x)) {
            return false;
        }
        PacketResponseV20x other = (PacketResponseV20x) o;
        // All four fields must match; && stops at the first field that differs.
        return header.equals(other.header)
                && status == other.status
                && first.equals(other.first)
                && second.equals(other.second);
    }

    @Override
    public void writeBody(PacketDataWriter os) throws IOException {
        // write the members in order given above.
        header.writeTo(os);
        // Only the low 8 bits of status are written.
        os.writeByte((byte) status);
        // first precedes second on the wire; swapping these two lines would swap the values on the
        // other side.
        first.writeTo(os);
        second.writeTo(os);
    }

    public void readFrom(PacketDataReader is) throws IOException {
        // The read order mirrors writeBody: header, status, first, second.
        header.readFrom(is);
        // The mask keeps status in 0..255 rather than giving negative values.
        status = is.readByte() & 0xFF;
        first.readFrom(is);
        second.readFrom(is);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals checks, so equal packets hash alike.
        return header.hashCode()
                ^ Integer.valueOf(status).hashCode()
                ^ first.hashCode()
                ^ second.hashCode();
    }

    @Override
    public String toString() {
        return "PacketResponse( " + header.toString() + "ENUM[ " + status + " ]" +
                first.toString() + second.toString() + " )";
    }
}
