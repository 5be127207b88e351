package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * NavigateTo (type 52) of protocol 1.1.x: label, position, place mark and mode (1 position, 2 place mark).
 */
public class PacketNavigateTo2 extends AbstractPacket {
    public PacketHeader2 header = new PacketHeader2();
    public EncodedString2 label = new EncodedString2();
    public WGSPosition position = new WGSPosition();
    public Placemark2 placemark = new Placemark2();
    public int navigationMode;

    public PacketNavigateTo2() {
        header.type = 52;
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
        return header.getLength() + label.getSize() + position.size() + placemark.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        label.writeTo(out);
        position.writeTo(out);
        placemark.writeTo(out);
        out.writeByte((byte) navigationMode);
    }

    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        header.readFrom(in);
        label.readFrom(in);
        position.readFrom(in);
        placemark.readFrom(in);
        navigationMode = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketNavigateTo2)) {
            return false;
        }
        PacketNavigateTo2 other = (PacketNavigateTo2) obj;
        return header.equals(other.header)
                && label.equals(other.label)
                && position.equals(other.position)
                && placemark.equals(other.placemark)
                && navigationMode == other.navigationMode;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ label.hashCode() ^ position.hashCode() ^ placemark.hashCode() ^ Integer.valueOf(navigationMode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketNavigateTo2( " + header + " " + label + " " + position + " " + placemark + " " + navigationMode + " )";
    }
}
