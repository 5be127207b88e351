/*
 * A framebuffer update packet made of a header, a 32-bit pixel count and an update region.
 * writeBody and readFrom handle these three parts in the same order, so the two must stay matched.
 * The constructor creates every part and sets the header type to 26. getBodyLength, equals and
 * hashCode all combine the same three parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Framebuffer update packet with pixel count and region.
 */
public class PacketFramebufferUpdate extends KeyboardPacket {

    /**
     * Gets the value of the header property.
     *
     * @return possible object is
     * {@link Header }
     */
    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header value) {
        // A null header makes getBodyLength, equals, hashCode and writeBody throw, since each of
        // them dereferences it.
        this.header = value;
    }

    @Override
    public int getBodyLength() {
        // The fixed 4 bytes sit between the header and the region, matching the UInt32 pixel
        // count; for example, a header size of 8 and a region size of 8 give 20.
        return header.getSize() + 4 + region.getSize();
    }

    /**
     * Packet header
     */
    public Header    header;
    /**
     * Number of pixels
     */
    public UInt32    pixels;
    /**
     * Location of update
     */
    public UpdateRegion region;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketFramebufferUpdate)) {
            return false;
        }
        PacketFramebufferUpdate comparison = (PacketFramebufferUpdate) obj;
        return this.header.equals(comparison.header)
                && this.pixels.equals(comparison.pixels)
                && this.region.equals(comparison.region);
    }

    @Override
    public void writeBody(final PacketDataWriter out) throws IOException {
        header.writeTo(out);
        pixels.writeTo(out);
        region.write(out);
    }

    public void readFrom(final PacketDataReader in) throws IOException {
        header.readFrom(in);
        pixels.readFrom(in);
        region.read(in);
    }

    @Override
    public int hashCode() {
        // XOR of the same three parts that equals compares, so equal packets get equal hashes.
        return this.header.hashCode()
                ^ this.pixels.hashCode()
                ^ this.region.hashCode();
    }

    @Override
    public String toString() {
        return "PacketFramebufferUpdate( " + this.header.toString()
                + this.pixels.toString()
                + this.region.toString()
                + " )";
    }

    /**
     * Create a new framebuffer packet object.
     */
    public PacketFramebufferUpdate() {
        this.header = new Header();
        this.header.type = 26;
        this.pixels = new UInt32();
        this.region = new UpdateRegion();
    }
}
