package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client requests an app icon from the server.
 */
public class PacketClientRequestAppIconV12x extends Packet {


    public BlockHealthData header;

    public IconField appId;
    public IconField screenDensity;
    public FrameProperties iconData;
    public IconFormat iconFormat;


    public PacketClientRequestAppIconV12x() {
        header = new BlockHealthData();
        // Type 71 tags this request on the wire.
        header.type = 71;
        appId = new IconField();
        screenDensity = new IconField();
        iconData = new FrameProperties();
        iconFormat = new IconFormat();
    }

    @Override public BlockHealthData getHeader() {
        return header;
    }

    @Override public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override public int getSize() {
        return header.getSize()
                + 2 // appId
                + 2 // screenDensity
                + iconData.size()
                + iconFormat.getSize();
    }

    @Override public boolean equals(Object o) {
        if (o instanceof PacketClientRequestAppIconV12x) {
            PacketClientRequestAppIconV12x target = (PacketClientRequestAppIconV12x)o;
            boolean retVal = true;
            retVal = retVal && (header.equals(target.header));
            retVal = retVal && (appId.equals(target.appId));
            retVal = retVal && (screenDensity.equals(target.screenDensity));
            retVal = retVal && (iconData.equals(target.iconData));
            retVal = retVal && (iconFormat.equals(target.iconFormat));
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
        appId.writeTo(writer);
        screenDensity.writeTo(writer);
        iconData.writeTo(writer);
        iconFormat.writeTo(writer);
    }

    public void readFrom(LittleEndianInputStream reader) throws IOException {
        header.readFrom(reader);
        appId.readFrom(reader);
        screenDensity.readFrom(reader);
        iconData.readFrom(reader);
        iconFormat.readFrom(reader);
    }

    @Override public int hashCode() {
        return header.hashCode()
                ^ appId.hashCode()
                ^ screenDensity.hashCode()
                ^ iconData.hashCode()
                ^ iconFormat.hashCode();
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("PacketClientRequestAppIcon( ");
        sb.append(header.toString());
        sb.append(appId.toString());
        sb.append(screenDensity.toString());
        sb.append(iconData.toString());
        sb.append(iconFormat.toString());
        sb.append(" )");
        return sb.toString();
    }
}
