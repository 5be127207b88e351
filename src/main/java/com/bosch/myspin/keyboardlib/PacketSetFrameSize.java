package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Set the frame size to use.
 */
public class PacketSetFrameSize extends Packet {

    /**
     * Gets the value of the header property.
     *
     * @return possible object is
     * {@link BlockHealthData }
     */
    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Four 2-byte fields follow the header, so 8 bytes are added to the header size.
        return header.getSize() + 2 + 2 + 2 + 2;
    }

    /**
     * Packet header.
     */
    public BlockHealthData header;
    /**
     * Frame width.
     */
    public IconField frameWidth;
    /**
     * Frame height.
     */
    public IconField frameHeight;
    /**
     * Frame stride.
     */
    public IconField frameStride;
    /**
     * Frame offset.
     */
    public IconField frameOffset;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetFrameSize)) {
            return false;
        }
        PacketSetFrameSize comparison = (PacketSetFrameSize) obj;
        return this.header.equals(comparison.header)
                && this.frameWidth.equals(comparison.frameWidth)
                && this.frameHeight.equals(comparison.frameHeight)
                && this.frameStride.equals(comparison.frameStride)
                && this.frameOffset.equals(comparison.frameOffset);
    }

    /**
     * Writes the packet to the given stream.
     *
     * @param out
     * @throws IOException
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        // Width, height, stride and offset must stay in this order, matching readFrom.
        header.writeTo(out);
        frameWidth.writeTo(out);
        frameHeight.writeTo(out);
        frameStride.writeTo(out);
        frameOffset.writeTo(out);
    }

    /**
     * Reads the packet from the given stream.
     *
     * @param in
     * @throws IOException
     */
    public void readFrom(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        frameWidth.readFrom(in);
        frameHeight.readFrom(in);
        frameStride.readFrom(in);
        frameOffset.readFrom(in);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode()
                ^ this.frameWidth.hashCode()
                ^ this.frameHeight.hashCode()
                ^ this.frameStride.hashCode()
                ^ this.frameOffset.hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetFrameSize( " + this.header.toString()
                + this.frameWidth.toString()
                + this.frameHeight.toString()
                + this.frameStride.toString()
                + this.frameOffset.toString()
                + " )";
    }

    /**
     * Create a new frame size packet object.
     */
    public PacketSetFrameSize() {
        this.header = new BlockHealthData();
        // Every new packet starts with this type in its header.
        this.header.type = 27;
        this.frameWidth = new IconField();
        this.frameHeight = new IconField();
        this.frameStride = new IconField();
        this.frameOffset = new IconField();
    }
}
