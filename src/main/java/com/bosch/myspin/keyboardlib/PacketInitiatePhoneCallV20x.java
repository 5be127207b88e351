/*
 * Encodes the protocol 2.0.x phone call request as a Header followed by two EncodedStringV20x
 * values, number then contactName. writeBody and readFrom handle the parts in that order, and
 * getBodyLength sums the sizes each part reports. equals and hashCode cover the same three parts.
 * The constructor tags the header, but applyHeader replaces it and readFrom overwrites it.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * InitiatePhoneCall (type 50) of protocol 2.0.x.
 */
public class PacketInitiatePhoneCallV20x extends KeyboardPacket {
    public Header header = new Header();
    public EncodedStringV20x number = new EncodedStringV20x();
    public EncodedStringV20x contactName = new EncodedStringV20x();

    public PacketInitiatePhoneCallV20x() {
        header.type = 50;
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
        // The body length counts the header's own size as well as the two strings.
        return header.getSize() + number.getSize() + contactName.getSize();
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        number.write(out);
        contactName.write(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // Must mirror writeBody (header, number, then contactName), or every later field is read
        // from the wrong offset.
        number.read(in);
        contactName.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketInitiatePhoneCallV20x)) {
            return false;
        }
        PacketInitiatePhoneCallV20x other = (PacketInitiatePhoneCallV20x) obj;
        return header.equals(other.header)
                && number.equals(other.number)
                && contactName.equals(other.contactName);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ number.hashCode() ^ contactName.hashCode();
    }

    @Override
    public String toString() {
        return "PacketInitiatePhoneCallV20x( " + header + " " + number + " " + contactName + " )";
    }
}
