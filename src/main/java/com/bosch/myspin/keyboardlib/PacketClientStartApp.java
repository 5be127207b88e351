/*
 * Packet whose body is a header with type 73 followed by a name, a version, a rectangle and two
 * key-value lists. writeBody and readFrom handle the six blocks in the same order, which fixes the
 * wire layout. equals and hashCode use all six fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientStartApp extends KeyboardPacket
{
    public Header headerBlock;
    public EncodedStringV20x nameBlock;
    public UInt32 versionBlock;
    public RectangleV20x descriptionBlock;
    public KeyValueList iconBlock;
    public KeyValueList bannerBlock;
    
    public PacketClientStartApp() {
        this.headerBlock = new Header();
        this.nameBlock = new EncodedStringV20x();
        this.versionBlock = new UInt32();
        this.descriptionBlock = new RectangleV20x();
        this.iconBlock = new KeyValueList();
        this.bannerBlock = new KeyValueList();
        this.headerBlock.type = 73;
    }
    
    @Override
    public Header getHeader() {
        return this.headerBlock;
    }
    
    @Override
    public void applyHeader(final Header headerBlock) {
        // The replacing header's type is used from then on, since the constructor's 73 was set
        // only on the default header.
        this.headerBlock = headerBlock;
    }
    
    @Override
    public int getBodyLength() {
        // Includes the header in the body length and counts the version as a fixed 4 bytes rather
        // than asking versionBlock for its size.
        return this.headerBlock.getSize() + this.nameBlock.getSize() + 4 + this.descriptionBlock.getSize() + this.iconBlock.getSize() + this.bannerBlock.getSize();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketClientStartApp)) {
            return false;
        }
        final PacketClientStartApp packetClientStartApp = (PacketClientStartApp)o;
        return this.headerBlock.equals(packetClientStartApp.headerBlock) && this.nameBlock.equals(packetClientStartApp.nameBlock) && this.versionBlock.equals(packetClientStartApp.versionBlock) && this.descriptionBlock.equals(packetClientStartApp.descriptionBlock) && this.iconBlock.equals(packetClientStartApp.iconBlock) && this.bannerBlock.equals(packetClientStartApp.bannerBlock);
    }
    
    @Override
    public void writeBody(final PacketDataWriter packetDataWriter) throws IOException {
        // This order defines the wire layout and must match readFrom exactly. Swapping two blocks
        // would make a reader parse one block's bytes as another.
        this.headerBlock.writeTo(packetDataWriter);
        this.nameBlock.write(packetDataWriter);
        this.versionBlock.writeTo(packetDataWriter);
        this.descriptionBlock.writeTo(packetDataWriter);
        this.iconBlock.write(packetDataWriter);
        this.bannerBlock.write(packetDataWriter);
    }
    
    public void readFrom(final PacketDataReader packetDataReader) throws IOException {
        this.headerBlock.readFrom(packetDataReader);
        this.nameBlock.read(packetDataReader);
        this.versionBlock.readFrom(packetDataReader);
        this.descriptionBlock.readFrom(packetDataReader);
        this.iconBlock.read(packetDataReader);
        this.bannerBlock.read(packetDataReader);
    }
    
    @Override
    public int hashCode() {
        // Combines the hashes of all six blocks, the same fields equals compares, so equal packets
        // hash equally.
        return this.headerBlock.hashCode() ^ this.nameBlock.hashCode() ^ this.versionBlock.hashCode() ^ this.descriptionBlock.hashCode() ^ this.iconBlock.hashCode() ^ this.bannerBlock.hashCode();
    }
    
    @Override
    public String toString() {
        return "PacketClientStartApp( " + this.headerBlock.toString() + this.nameBlock.toString() + this.versionBlock.toString() + this.descriptionBlock.toString() + this.iconBlock.toString() + this.bannerBlock.toString() + " )";
    }
}
