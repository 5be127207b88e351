package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The Class of "RequestAppIcon" packet.
 */
public class PacketClientRequestAppIcon extends KeyboardPacket {

    /**
     * Header of "RequestAppIcon" packet.
     */
    public Header header;

    /**
     * Width of "RequestAppIcon" packet.
     */
    public UInt16 width;

    /**
     * Height of "RequestAppIcon" packet.
     */
    public UInt16 height;

    /**
     * Settings of "RequestAppIcon" packet.
     */
    public ScreenSettings settings;

    /**
     * App data of "RequestAppIcon" packet.
     */
    public EncodedStringV20x appData;

    /**
     * Creates a new "RequestAppIcon " {@link KeyboardPacket}. Binary values are set to its default values.
     */
    public PacketClientRequestAppIcon() {
        this.header = new Header();
        // Fixed packet id for this request. applyHeader can replace the header object.
        this.header.type = 0x47; // FIXED
        this.width = new UInt16(); // as UInt16
        
        this.height = new UInt16(); // as UInt16
        this.settings = new ScreenSettings();
        this.appData = new EncodedStringV20x();
    }

    @Override
    public Header getHeader() {
        return this.header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        int size = 0;
        { // consider field [header]
            // The header is counted here, so this length covers the whole packet and not only the
            // payload.
            size += this.header.getSize();
        }
        { // consider field [width]
            // Width and height are each counted as 2 bytes, matching UInt16's little endian short.
            size += 2;
        }
        { // consider field [height]
            size += 2;
        }
        { // consider field [settings]
            size += this.settings.getSize();
        }
        { // consider field [appData]
            size += this.appData.getSize();
        }
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof PacketClientRequestAppIcon)) {
            return false;
        }
        PacketClientRequestAppIcon rhs = (PacketClientRequestAppIcon) obj;
        return ((this.header.equals(rhs.header))
            && (this.width.equals(rhs.width)) 
            && (this.height.equals(rhs.height))
            && (this.settings.equals(rhs.settings))
            && (this.appData.equals(rhs.appData)));
    }

    @Override
    public void writeBody(PacketDataWriter stream) throws IOException {
        // The write order must match readFrom: header, width, height, settings, appData.
        this.header.writeTo(stream);
        this.width.writeTo(stream);
        this.height.writeTo(stream);
        this.settings.writeTo(stream);
        this.appData.write(stream);
    }

    /**
     * Reads packet from message.
     *
     * @param stream message
     * @throws IOException if error occurs during read operation
     */
    public void readFrom(PacketDataReader stream) throws IOException {
        this.header.readFrom(stream);
        this.width.readFrom(stream);
        this.height.readFrom(stream);
        this.settings.readFrom(stream);
        this.appData.read(stream);
    }

    @Override
    public int hashCode() {
        return (this.header.hashCode()
                ^ this.width.hashCode()
                ^ this.height.hashCode()
                ^ this.settings.hashCode()
                ^ this.appData.hashCode());
    }

    @Override
    public String toString() {
        String s = "PacketClientRequestAppIcon( ";
        s += this.header.toString();
        s += this.width.toString();
        s += (this.height.toString());
        s += this.settings.toString();
        s += this.appData.toString();
        s += " )";
        return s;
    }
}
