/*
 * Wraps a type-33 packet made of a header and a TouchListV11x body, converting it to and from
 * little-endian streams. Serialization hands off to the header and then the body, so both the
 * packet's layout and its length depend on TouchListV11x. equals and hashCode combine the same two
 * parts, so packets with equal headers and equal touch lists compare equal and hash alike.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketTouchEventV11x extends AbstractPacket {
    /**
     * Header of the MySpin packet containing the package type and length.
     */
    public PacketHeaderV11x header = new PacketHeaderV11x();
    /**
     * Body of the packet containing the list of touches.
     */
    public TouchListV11x body = new TouchListV11x();

    /**
     * Standard constructor
     */
    public PacketTouchEventV11x() {
        // The header type is set only here; setHeader replaces the header with whatever header is
        // given.
        header.type = 33;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader (PacketHeaderV11x header) {
        // The given header is used as it is; its type is not reset.
        this.header = header;
    }

    /**
     * @return size of this object when serialized, including header.
     */
    @Override
    public int getSize() {
        // The size follows the touch list, so it changes whenever body changes and is worked out
        // again on every call.
        return header.getLength() + body.getSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketTouchEventV11x)) {
            return false;
        }

        PacketTouchEventV11x other = (PacketTouchEventV11x) obj;

        // Header and body must both match; other packet classes never compare equal.
        return header.equals(other.header)
                && body.equals(other.body);
    }

    /**
     * Read object from the given stream.
     *
     * @param is the stream to read the object from.
     *
     * @throws IOException if the stream is not readable.
     */
    public void readFrom(LittleEndianInputStreamV11x is) throws IOException {
        // The header is read before the body, matching the write order.
        header.readFrom(is);
        body.readFrom(is);
    }

    /**
     * Write object to the given stream.
     *
     * @param os the stream to write the object into.
     *
     * @throws IOException if the stream is not writable.
     */
    @Override
    public void writeTo(LittleEndianDataOutputStream os) throws IOException {
        header.writeTo(os);
        body.writeTo(os);
    }

    @Override
    public int hashCode() {
        // Uses the same two parts as equals, so equal packets always produce the same hash.
        return header.hashCode()
            ^ body.hashCode();
    }

    @Override
    public String toString() {
        return "PacketTouchEvent( " + header.toString() + body.toString() + " )";
    }
}
