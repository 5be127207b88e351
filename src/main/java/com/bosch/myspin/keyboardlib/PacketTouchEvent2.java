package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketTouchEvent2 extends AbstractPacket {
    /**
     * Header of the MySpin packet containing the package type and length.
     */
    public PacketHeader2 header = new PacketHeader2();
    /**
     * Body of the packet containing the list of touches.
     */
    public TouchList3 body = new TouchList3();

    /**
     * Standard constructor
     */
    public PacketTouchEvent2() {
        // The header type is set only here; setHeader replaces the header with whatever header is
        // given.
        header.type = 33;
    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader (PacketHeader2 header) {
        // The given header is used as it is; its type is not reset.
        this.header = header;
    }

    /**
     * @return size of this object when serialized, including header.
     */
    @Override
    public int getSize() {
        return header.getLength() + body.getSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketTouchEvent2)) {
            return false;
        }

        PacketTouchEvent2 other = (PacketTouchEvent2) obj;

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
    public void readFrom(LittleEndianInputStream2 is) throws IOException {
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
        return header.hashCode()
            ^ body.hashCode();
    }

    @Override
    public String toString() {
        return "PacketTouchEvent( " + header.toString() + body.toString() + " )";
    }
}
