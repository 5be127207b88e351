/*
 * Carries a protocol 2.0.x position report as a Header followed by an EncodedStringV20x nmeaData.
 * writeBody and readFrom handle the header and then the string, and getBodyLength adds the
 * string's reported size to the header size. equals and hashCode compare both parts. The
 * constructor's type is replaced when applyHeader or readFrom supplies a header.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PositionInformation (type 37) of protocol 2.0.x: an NMEA sentence.
 */
public class PacketPositionInformationV20x extends KeyboardPacket {
    public Header header = new Header();
    /**
     * Its encoded size varies with its content, so getBodyLength asks it for its size rather than
     * using a fixed count.
     */
    public EncodedStringV20x nmeaData = new EncodedStringV20x();

    public PacketPositionInformationV20x() {
        header.type = 37;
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
        return header.getSize() + nmeaData.getSize();
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        nmeaData.write(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        // Read after the header, mirroring writeBody, so the string starts at the right offset.
        nmeaData.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPositionInformationV20x)) {
            return false;
        }
        PacketPositionInformationV20x other = (PacketPositionInformationV20x) obj;
        return header.equals(other.header)
                && nmeaData.equals(other.nmeaData);
    }

    @Override
    public int hashCode() {
        // XOR of the two parts that equals compares, so equal packets hash alike.
        return header.hashCode() ^ nmeaData.hashCode();
    }

    @Override
    public String toString() {
        return "PacketPositionInformationV20x( " + header + " " + nmeaData + " )";
    }
}
