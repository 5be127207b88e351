package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * InitiatePhoneCall (type 50) of protocol 1.1.x: number and name.
 */
public class PacketInitiatePhoneCall2 extends AbstractPacket {
    public PacketHeader2 header = new PacketHeader2();
    public EncodedString2 number = new EncodedString2();
    public EncodedString2 name = new EncodedString2();

    public PacketInitiatePhoneCall2() {
        header.type = 50;
    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader2 header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + number.getSize() + name.getSize();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        number.writeTo(out);
        name.writeTo(out);
    }

    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        header.readFrom(in);
        number.readFrom(in);
        name.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketInitiatePhoneCall2)) {
            return false;
        }
        PacketInitiatePhoneCall2 other = (PacketInitiatePhoneCall2) obj;
        return header.equals(other.header)
                && number.equals(other.number)
                && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ number.hashCode() ^ name.hashCode();
    }

    @Override
    public String toString() {
        return "PacketInitiatePhoneCall2( " + header + " " + number + " " + name + " )";
    }
}
