/*
 * Builds and parses the protocol 1.2.x client-init record, whose header type is 11 by default.
 * getSize, writeTo and readFrom cover the same fields in the same order, so adding a field means
 * adding it to all three and to equals, hashCode and toString. Fixed-width fields are summed as
 * constants in getSize, while clientName, frameConfiguration, displayInfo and
 * nonTouchConfiguration report their own sizes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Field order is the wire order for both read and write: header, client name, four sizes,
 * capabilities, frame configuration, compression types, display info, non-touch configuration.
 */
public class PacketClientInitV12x extends Packet {

    public BlockHealthData header = new BlockHealthData();

    /**
     * Its size varies and comes from clientName.getSize.
     */
    public IconFormat clientName = new IconFormat();

    /**
     * width, height, physicalWidth and physicalHeight are each counted as 2 bytes in getSize.
     */
    public IconField width = new IconField();

    public IconField height = new IconField();

    public IconField physicalWidth = new IconField();

    public IconField physicalHeight = new IconField();

    /**
     * Written with writeLittleEndianInt and read with readLeInt, 4 bytes each way.
     */
    public int capabilities = 0;

    /**
     * Its size comes from frameConfiguration.size.
     */
    public FrameProperties frameConfiguration = new FrameProperties();

    /**
     * Also a 4-byte little-endian int, placed between frameConfiguration and displayInfo.
     */
    public int supportedCompressionTypes = 0;

    public DisplayInfo displayInfo = new DisplayInfo();

    /**
     * Last field on the wire; its size comes from getLength.
     */
    public NonTouchConfiguration nonTouchConfiguration = new NonTouchConfiguration();

    public PacketClientInitV12x() {
        // Type 11 is set by default; applyHeader replaces the header object along with its type.
        this.header.type = 11;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData blockHealthData) {
        // The caller's object replaces the default header, so its type replaces 11.
        this.header = blockHealthData;
    }

    @Override
    public int getSize() {
        // Each 4 stands for an Int32 field, capabilities and compression types, written with
        // writeInt32.
        return this.header.getSize() + this.clientName.getSize() + 2 + 2 + 2 + 2 + 4 + this.frameConfiguration.size() + 4 + this.displayInfo.size() + this.nonTouchConfiguration.getLength();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientInitV12x)) {
            return false;
        }

        PacketClientInitV12x other = (PacketClientInitV12x) obj;

        // Compares every field that writeTo writes; any difference makes the packets unequal.
        return this.header.equals(other.header)
                && this.clientName.equals(other.clientName)
                && this.width.equals(other.width)
                && this.height.equals(other.height)
                && this.physicalWidth.equals(other.physicalWidth)
                && this.physicalHeight.equals(other.physicalHeight)
                && this.capabilities == other.capabilities
                && this.frameConfiguration.equals(other.frameConfiguration)
                && this.supportedCompressionTypes == other.supportedCompressionTypes
                && this.displayInfo.equals(other.displayInfo)
                && this.nonTouchConfiguration.equals(other.nonTouchConfiguration);
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        // Header, client name and the four sizes go first, in the same order readFrom reads them.
        this.header.writeTo(out);
        this.clientName.writeTo(out);
        this.width.writeTo(out);
        this.height.writeTo(out);
        this.physicalWidth.writeTo(out);
        this.physicalHeight.writeTo(out);
        // capabilities is written as a full 32-bit int, and read back with readInt32 at the same
        // position.
        out.writeLittleEndianInt(this.capabilities);
        this.frameConfiguration.writeTo(out);
        // The compression types are also written as a full 32-bit int, between the frame
        // configuration and display info.
        out.writeLittleEndianInt(this.supportedCompressionTypes);
        // displayInfo uses write here and read in readFrom.
        this.displayInfo.write(out);
        // The last field written, matching the last read.
        this.nonTouchConfiguration.writeTo(out);
    }

    @Override
    public int hashCode() {
        // The same fields feed equals and hashCode, so equal packets hash equally.
        return this.header.hashCode() ^ this.clientName.hashCode() ^ this.width.hashCode() ^ this.height.hashCode() ^ this.physicalWidth.hashCode() ^ this.physicalHeight.hashCode() ^ new Integer(this.capabilities).hashCode() ^ this.frameConfiguration.hashCode() ^ new Integer(this.supportedCompressionTypes).hashCode() ^ this.displayInfo.hashCode() ^ this.nonTouchConfiguration.hashCode();
    }

    /**
     * Must mirror write field for field. Swapping any two reads misinterprets every field after
     * them.
     */
    public void readFrom(LittleEndianInputStream byteInputStream) throws IOException {
        this.header.readFrom(byteInputStream);
        this.clientName.readFrom(byteInputStream);
        this.width.readFrom(byteInputStream);
        this.height.readFrom(byteInputStream);
        this.physicalWidth.readFrom(byteInputStream);
        this.physicalHeight.readFrom(byteInputStream);
        // Reads a 4-byte little-endian int at the position where writeTo wrote capabilities.
        this.capabilities = byteInputStream.readLeInt();
        this.frameConfiguration.readFrom(byteInputStream);
        // Reads supportedCompressionTypes right after frameConfiguration, as writeTo placed it.
        this.supportedCompressionTypes = byteInputStream.readLeInt();
        this.displayInfo.read(byteInputStream);
        // Read last, as it was written last.
        this.nonTouchConfiguration.readFrom(byteInputStream);
    }

    @Override
    public String toString() {
        // Both int fields are shown in ENUM brackets between the nested field texts.
        return "PacketClientInit( " + this.header.toString() + this.clientName.toString() + this.width.toString() + this.height.toString() + this.physicalWidth.toString() + this.physicalHeight.toString() + "ENUM[ " + this.capabilities + " ]" + this.frameConfiguration.toString() + "ENUM[ " + this.supportedCompressionTypes + " ]" + this.displayInfo.toString() + this.nonTouchConfiguration.toString() + " )";
    }
}
