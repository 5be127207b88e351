/*
 * Carries a protocol 1.1.x navigation request: a header, an EncodedStringV11x label, a
 * WGSPosition, a PlacemarkV11x and a trailing one-byte navigationMode. writeTo and readFrom
 * process the five parts in that same order. getSize adds the size each part reports plus one for
 * the mode byte. equals and hashCode cover all five parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * NavigateTo (type 52) of protocol 1.1.x: label, position, place mark and mode (1 position, 2 place mark).
 */
public class PacketNavigateToV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public EncodedStringV11x label = new EncodedStringV11x();
    public WGSPosition position = new WGSPosition();
    public PlacemarkV11x placemark = new PlacemarkV11x();
    /**
     * Stays at Java's default of 0 until a caller sets it, so a new packet writes a zero mode
     * byte.
     */
    public int navigationMode;

    public PacketNavigateToV11x() {
        header.type = 52;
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
        // The trailing 1 is the navigationMode byte. For example, a 20-byte label, a 16-byte
        // position and a 30-byte placemark give 9 + 20 + 16 + 30 + 1 = 76.
        return header.getLength() + label.getSize() + position.size() + placemark.getSize() + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        label.writeTo(out);
        position.writeTo(out);
        placemark.writeTo(out);
        // The cast keeps only the low eight bits, so a mode of 258 is written as 2 and read back
        // as 2.
        out.writeByte((byte) navigationMode);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        label.readFrom(in);
        position.readFrom(in);
        placemark.readFrom(in);
        // Read last because writeTo emits it after the placemark, and the mask keeps it within
        // 0..255.
        navigationMode = in.readByte() & 0xff;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketNavigateToV11x)) {
            return false;
        }
        PacketNavigateToV11x other = (PacketNavigateToV11x) obj;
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
        return "PacketNavigateToV11x( " + header + " " + label + " " + position + " " + placemark + " " + navigationMode + " )";
    }
}
