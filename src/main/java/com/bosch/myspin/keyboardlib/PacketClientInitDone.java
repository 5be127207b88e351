/*
 * A packet made of a header whose type is set in the constructor, followed by one status byte.
 * writeBody emits the header and then the status, and readFrom reads them back in the same order.
 * applyHeader replaces the whole header object, including the type set at construction.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientInitDone extends KeyboardPacket {
    public Header header = new Header();
    public int status = 0;

    public PacketClientInitDone() {
        header.type = 17;
    }

    @Override
    public Header getHeader() {
        return this.header;
    }

    @Override
    public void applyHeader(Header anyHeader) {
        this.header = anyHeader;
    }

    @Override
    public int getBodyLength() {
        // The body is the header's size plus one byte for status.
        return header.getSize() + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientInitDone)) {
            return false;
        }
        final PacketClientInitDone other = (PacketClientInitDone) obj;
        boolean equals = header.equals(other.header);
        equals &= (status == other.status);
        return equals;
    }

    @Override
    public void writeBody(PacketDataWriter outputStream) throws IOException {
        header.writeTo(outputStream);
        // Only the low 8 bits are written, so a status of 256 goes out as 0.
        outputStream.writeByte((byte) status);
    }

    public void readFrom(PacketDataReader inputStream) throws IOException {
        header.readFrom(inputStream);
        // The mask keeps the status in 0 to 255, so a byte of 0xFF reads back as 255 rather than
        // -1.
        status = inputStream.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ (Integer.valueOf(status)).hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientInitDone( " + header.toString() + "ENUM[ " + status + " ] )";
    }
}
