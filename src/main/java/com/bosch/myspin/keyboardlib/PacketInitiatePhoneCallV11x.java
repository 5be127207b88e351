/*
 * Encodes a protocol 1.1.x phone call request as a PacketHeaderV11x followed by two
 * EncodedStringV11x values, number then name. The constructor tags the header, and writeTo and
 * readFrom walk the three parts in that order. getSize sums the 9-byte header with the size each
 * string reports. Reading into a packet replaces the constructor's type with the received one.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * InitiatePhoneCall (type 50) of protocol 1.1.x: number and name.
 */
public class PacketInitiatePhoneCallV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public EncodedStringV11x number = new EncodedStringV11x();
    public EncodedStringV11x name = new EncodedStringV11x();

    public PacketInitiatePhoneCallV11x() {
        header.type = 50;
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
        // For example, a number encoding to 14 bytes and a name encoding to 10 bytes give 9 + 14 +
        // 10 = 33.
        return header.getLength() + number.getSize() + name.getSize();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        number.writeTo(out);
        name.writeTo(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // Number comes before name, and swapping these calls would read each string's bytes into
        // the other.
        number.readFrom(in);
        name.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketInitiatePhoneCallV11x)) {
            return false;
        }
        PacketInitiatePhoneCallV11x other = (PacketInitiatePhoneCallV11x) obj;
        return header.equals(other.header)
                && number.equals(other.number)
                && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // XOR of the three parts that equals compares, so equal packets share a hash.
        return header.hashCode() ^ number.hashCode() ^ name.hashCode();
    }

    @Override
    public String toString() {
        return "PacketInitiatePhoneCallV11x( " + header + " " + number + " " + name + " )";
    }
}
