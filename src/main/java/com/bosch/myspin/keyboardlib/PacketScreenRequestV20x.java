/*
 * Carries a 2.0.x screen request. getBodyLength counts the three-field layout, writeBody emits it
 * and readFrom consumes it, so a field added to one must be added to all three. The rectangle's
 * size comes from RectangleV20x itself rather than from a constant here. equals and hashCode cover
 * the same three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Header, four-byte screen id, then rectangle, in that order on the wire.
 */
public class PacketScreenRequestV20x extends KeyboardPacket {

    public Header header = new Header();

    public UInt32 screenId = new UInt32();

    /**
     * Serialized last; its byte count comes from rect.getSize().
     */
    public RectangleV20x rect = new RectangleV20x();

    public PacketScreenRequestV20x() {
        // Type 164 is set by default; applyHeader replaces it along with the header.
        this.header.type = 164;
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
        // The 4 is the screenId field's size.
        return this.header.getSize() + 4 + this.rect.getSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketScreenRequestV20x)) {
            return false;
        }
        PacketScreenRequestV20x other = (PacketScreenRequestV20x) obj;
        // All three fields must be equal; the screen id and rectangle comparisons are delegated to
        // their own equals.
        return this.header.equals(other.header) && this.screenId.equals(other.screenId) && this.rect.equals(other.rect);
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        this.header.writeTo(out);
        this.screenId.writeTo(out);
        // The rectangle goes after the screen id, the position readFrom expects.
        this.rect.writeTo(out);
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes, consistent with equals.
        return this.header.hashCode() ^ this.screenId.hashCode() ^ this.rect.hashCode();
    }

    /**
     * Reads in the same order writeBody writes.
     */
    public void readFrom(PacketDataReader in) throws IOException {
        this.header.readFrom(in);
        this.screenId.readFrom(in);
        this.rect.readFrom(in);
    }

    @Override
    public String toString() {
        return "PacketScreenRequest( " + this.header.toString() + this.screenId.toString() + this.rect.toString() + " )";
    }
}
