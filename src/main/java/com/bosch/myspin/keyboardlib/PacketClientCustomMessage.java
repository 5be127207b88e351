/*
 * Builds and parses a type 67 record of a 1.1.x header, a one-byte message type, a 16-bit length
 * and a payload. getSize and writeTo both go by the length field, while readFrom sizes a fresh
 * payload array from it. equals and hashCode compare the whole payload array, and toString leaves
 * it out.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * ClientCustomData (type 67) of protocol 1.1.x: the message type (1 Bluetooth address, 2-7 version strings) and
 * its payload after a 16-bit length.
 */
public class PacketClientCustomMessage extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public UInt8 messageType = new UInt8();
    public UInt16Field length = new UInt16Field();
    /**
     * Starts empty, so a default packet with length 0 writes no payload.
     */
    public byte[] payload = new byte[0];

    public PacketClientCustomMessage() {
        // The header already exists from its field initializer when its type is set here.
        header.type = 67;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // One byte for messageType and two for length, then length bytes of payload; a length of 5
        // gives the header length + 8.
        return header.getLength() + 1 + 2 + length.getUnsignedValue();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        messageType.write(out);
        length.write(out);
        // Sends length bytes from the start of payload, so the length field and the array must be
        // kept in step.
        out.write(payload, 0, length.getUnsignedValue());
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        messageType.read(in);
        length.read(in);
        // Each read allocates a new array of exactly the length read, so a later read never shares
        // bytes with an earlier one.
        payload = new byte[length.getUnsignedValue()];
        in.readFully(payload);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientCustomMessage)) {
            return false;
        }
        PacketClientCustomMessage other = (PacketClientCustomMessage) obj;
        // Arrays.equals compares the full arrays, length included.
        return header.equals(other.header) && messageType.equals(other.messageType)
                && length.equals(other.length) && Arrays.equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode agrees with the Arrays.equals used above.
        return header.hashCode() ^ messageType.hashCode() ^ length.hashCode() ^ Arrays.hashCode(payload);
    }

    @Override
    public String toString() {
        return "PacketClientCustomMessage( " + header + " " + messageType + " " + length + " )";
    }
}
