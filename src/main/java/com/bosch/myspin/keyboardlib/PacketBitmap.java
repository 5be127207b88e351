/*
 * Builds a frame packet whose payload holds a single rectangle sized to the client's first screen.
 * The display constructor sets the width, the height and a count of 1. setData then attaches the
 * frame bytes and their length, and writeTo sends the header and then the payload. getSize adds
 * the payload's serialized size to the header size, so it follows whatever data was set.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * FramebufferUpdate (type 26): one frame of the phone's screen as a single rectangle of the head unit's first screen.
 */
public class PacketBitmap extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public FrameRectangleListV12x payload = new FrameRectangleListV12x();

    public PacketBitmap() {
        this.header.type = 26;
    }

    public PacketBitmap(BaseClientPacket display) {
        this();
        // Only screen 0 is read, and any further screens of the client play no part in the packet.
        ClientScreen screen = display.getScreen(0);
        FrameRectangle rectangle = new FrameRectangle();
        rectangle.width.setValue(screen.getWidth());
        rectangle.height.setValue(screen.getHeight());
        // The count of 1 matches the one-element array below; if the two disagreed, the count
        // would describe a different number of rectangles than the array holds.
        this.payload.count.setValue(1);
        this.payload.rectangles = new FrameRectangle[]{rectangle};
    }

    /**
     * Puts the first size bytes of data into the frame.
     */
    public void setData(byte[] data, int size) {
        // Needs rectangles to hold an element, as the display constructor provides. The array is
        // kept by reference, so changes the caller makes before the packet is written end up in
        // the frame.
        this.payload.rectangles[0].data = data;
        this.payload.rectangles[0].dataLength.setValue(size);
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + this.payload.getSerializedSize();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        this.payload.writeTo(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        this.payload.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both the header and the whole payload are equal, which takes in the
        // rectangle data as the payload's equals defines it.
        return obj instanceof PacketBitmap && this.header.equals(((PacketBitmap) obj).header)
                && this.payload.equals(((PacketBitmap) obj).payload);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ this.payload.hashCode();
    }

    @Override
    public String toString() {
        return "PacketBitmap( " + this.header.toString() + this.payload.toString() + " )";
    }
}
