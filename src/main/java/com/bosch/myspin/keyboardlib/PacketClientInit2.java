package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Field order is the wire order for both read and write: header, product, four strings, device
 * type, capabilities, language, display info, trailer.
 */
public class PacketClientInit2 extends Packet {

    public BlockHealthData header = new BlockHealthData();

    public IconFormat product = new IconFormat();

    public IconField vendorName = new IconField();

    public IconField modelName = new IconField();

    public IconField serialNumber = new IconField();

    public IconField firmwareVersion = new IconField();

    public int deviceType = 0;

    public FrameProperties capabilities = new FrameProperties();

    public int language = 0;

    public DisplayInfo displayInfo = new DisplayInfo();

    public NonTouchConfiguration trailer = new NonTouchConfiguration();

    public PacketClientInit2() {
        // Type 11 is set by default; applyHeader replaces the header object along with its type.
        this.header.type = 11;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData blockHealthData) {
        this.header = blockHealthData;
    }

    @Override
    public int getSize() {
        // Each 4 stands for an Int32 field, device type and language, written with writeInt32.
        return this.header.getSize() + this.product.getSize() + 2 + 2 + 2 + 2 + 4 + this.capabilities.size() + 4 + this.displayInfo.size() + this.trailer.getLength();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientInit2)) {
            return false;
        }

        PacketClientInit2 other = (PacketClientInit2) obj;

        return this.header.equals(other.header)
                && this.product.equals(other.product)
                && this.vendorName.equals(other.vendorName)
                && this.modelName.equals(other.modelName)
                && this.serialNumber.equals(other.serialNumber)
                && this.firmwareVersion.equals(other.firmwareVersion)
                && this.deviceType == other.deviceType
                && this.capabilities.equals(other.capabilities)
                && this.language == other.language
                && this.displayInfo.equals(other.displayInfo)
                && this.trailer.equals(other.trailer);
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream2 out) throws IOException {
        this.header.writeTo(out);
        this.product.writeTo(out);
        this.vendorName.writeTo(out);
        this.modelName.writeTo(out);
        this.serialNumber.writeTo(out);
        this.firmwareVersion.writeTo(out);
        // deviceType is written as a full 32-bit int, and read back with readInt32 at the same
        // position.
        out.writeLittleEndianInt(this.deviceType);
        this.capabilities.writeTo(out);
        // language is also written as a full 32-bit int, between capabilities and display info.
        out.writeLittleEndianInt(this.language);
        this.displayInfo.write(out);
        this.trailer.writeTo(out);
    }

    @Override
    public int hashCode() {
        // The same fields feed equals and hashCode, so equal packets hash equally.
        return this.header.hashCode() ^ this.product.hashCode() ^ this.vendorName.hashCode() ^ this.modelName.hashCode() ^ this.serialNumber.hashCode() ^ this.firmwareVersion.hashCode() ^ new Integer(this.deviceType).hashCode() ^ this.capabilities.hashCode() ^ new Integer(this.language).hashCode() ^ this.displayInfo.hashCode() ^ this.trailer.hashCode();
    }

    /**
     * Must mirror write field for field. Swapping any two reads misinterprets every field after
     * them.
     */
    public void readFrom(LittleEndianInputStream byteInputStream) throws IOException {
        this.header.readFrom(byteInputStream);
        this.product.readFrom(byteInputStream);
        this.vendorName.readFrom(byteInputStream);
        this.modelName.readFrom(byteInputStream);
        this.serialNumber.readFrom(byteInputStream);
        this.firmwareVersion.readFrom(byteInputStream);
        this.deviceType = byteInputStream.readLeInt();
        this.capabilities.readFrom(byteInputStream);
        this.language = byteInputStream.readLeInt();
        this.displayInfo.read(byteInputStream);
        this.trailer.readFrom(byteInputStream);
    }

    @Override
    public String toString() {
        return "PacketClientInit( " + this.header.toString() + this.product.toString() + this.vendorName.toString() + this.modelName.toString() + this.serialNumber.toString() + this.firmwareVersion.toString() + "ENUM[ " + this.deviceType + " ]" + this.capabilities.toString() + "ENUM[ " + this.language + " ]" + this.displayInfo.toString() + this.trailer.toString() + " )";
    }
}
