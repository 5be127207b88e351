/*
 * Builds the type-71 request packet: a BlockHealthData header followed by width, height, a
 * FrameProperties format and an IconFormat identifier. The constructor allocates every part, so a
 * fresh instance can be sized, written, compared and hashed without further setup. writeTo and
 * readFrom walk the five parts in the same fixed order, which is the wire layout that getSize
 * describes. equals and hashCode cover all five parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client requests an app icon from the server.
 */
public class PacketClientRequestAppIconV12x extends Packet {


    public BlockHealthData header;

    public IconField width;
    public IconField height;
    public FrameProperties format;
    public IconFormat identifier;


    public PacketClientRequestAppIconV12x() {
        header = new BlockHealthData();
        // Type 71 tags this request on the wire.
        header.type = 71;
        width = new IconField();
        height = new IconField();
        format = new FrameProperties();
        identifier = new IconFormat();
    }

    @Override public BlockHealthData getHeader() {
        return header;
    }

    @Override public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    /**
     * Width and height are counted as a fixed two bytes each rather than by asking the IconField
     * objects. This sum therefore matches writeTo only while each IconField writes exactly two
     * bytes.
     */
    @Override public int getSize() {
        return header.getSize()
                + 2 // width
                + 2 // height
                + format.size()
                + identifier.getSize();
    }

    @Override public boolean equals(Object o) {
        if (o instanceof PacketClientRequestAppIconV12x) {
            PacketClientRequestAppIconV12x target = (PacketClientRequestAppIconV12x)o;
            // Each && short-circuits, so once one part differs, the later equals calls are
            // skipped. A null argument fails the instanceof test and returns false.
            boolean retVal = true;
            retVal = retVal && (header.equals(target.header));
            retVal = retVal && (width.equals(target.width));
            retVal = retVal && (height.equals(target.height));
            retVal = retVal && (format.equals(target.format));
            retVal = retVal && (identifier.equals(target.identifier));
            return retVal;
        } else {
            return false;
        }
    }

    /**
     * The field order must match read so a written request reads back into the same fields.
     */
    @Override public void writeTo(LittleEndianDataOutputStreamV12x writer) throws IOException {
        header.writeTo(writer);
        width.writeTo(writer);
        height.writeTo(writer);
        format.writeTo(writer);
        identifier.writeTo(writer);
    }

    /**
     * Reads into the parts already allocated, in the same order writeTo uses.
     */
    public void readFrom(LittleEndianInputStream reader) throws IOException {
        header.readFrom(reader);
        width.readFrom(reader);
        height.readFrom(reader);
        format.readFrom(reader);
        identifier.readFrom(reader);
    }

    @Override public int hashCode() {
        return header.hashCode()
                ^ width.hashCode()
                ^ height.hashCode()
                ^ format.hashCode()
                ^ identifier.hashCode();
    }

    @Override public String toString() {
        // The texts of the parts are appended back to back with no separators.
        StringBuilder sb = new StringBuilder("PacketClientRequestAppIcon( ");
        sb.append(header.toString());
        sb.append(width.toString());
        sb.append(height.toString());
        sb.append(format.toString());
        sb.append(identifier.toString());
        sb.append(" )");
        return sb.toString();
    }
}
