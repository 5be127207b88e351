package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Sets the maximum frame size.
 * Specification:
 * Name             | Size      | Type          | Format/Values
 * ------------------------------------------------------------------
 * Header           | Header size | Header ( type = 0xA9 )
 * maxWidth         | 2 Bytes   | uint16_t
 * maxHeight        | 2 Bytes   | uint16_t
 */
public class PacketSetMaxFrameSize extends KeyboardPacket {
    /** A header which specifies the size and the contents of the data that is given afterwards in the packet. */
    public Header header;
    /** The maximum frame width. */
    public UInt16Value maxWidth;
    /** The maximum frame height. */
    public UInt16Value maxHeight;

    /** Create an empty packet. */
    public PacketSetMaxFrameSize() {
        header = new Header();
        maxWidth = new UInt16Value();
        maxHeight = new UInt16Value();
        // Type 0xA9 identifies the set maximum frame size packet.
        header.type = 0xA9;
    }

    /**
     * Get the header of the packet.
     * @return the header information.
     * @see com.bosch.myspin.keyboardlib.Header
     */
    @Override
    public Header getHeader() {
        return header;
    }


    /**Set the header of the packet.
     * @param header The header to apply.*/
    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    /**Get the size of the packet.
     * @return the size of the packet in bytes.*/
    @Override
    public int getBodyLength() {
        // Header size plus two fixed 2 byte fields, width and height, so the body is header + 4
        // bytes.
        return header.getSize()
            + 2
            + 2;
    }

    /*
     * Overridden Objects (from Object) methods.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetMaxFrameSize)) return false;
        PacketSetMaxFrameSize other = (PacketSetMaxFrameSize)obj;
        // Header, width and height must all match for two packets to be equal.
        boolean result = header.equals(other.header);
        result =  result && maxWidth.equals(other.maxWidth);
        result =  result && maxHeight.equals(other.maxHeight);
        return result;
    }

    @Override
    public int hashCode() {
        return   header.hashCode()
            ^ maxWidth.hashCode()
            ^ maxHeight.hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetMaxFrameSize( " + header.toString()
                + maxWidth.toString()
                + maxHeight.toString()
                + " )";
    }

    /** Writes the contents of this object to the little endian output stream. The object is assumed
     * to have been written exactly at stream start.
     * @param stream The stream to write to.*/
    @Override
    public void writeBody(PacketDataWriter stream) throws IOException {
        // Width is written before height, and readFrom must keep that same order.
        header.writeTo(stream);
        maxWidth.writeTo(stream);
        maxHeight.writeTo(stream);
    }

    /** Reads the contents of this object from the given data input stream. The object is assumed
     * to be at the start of that stream.
     * @param stream The stream to read from.*/
    public void readFrom(PacketDataReader stream) throws IOException {
        // Fields are read in the order they were written: header, then width, then height.
        header.readFrom(stream);
        maxWidth.readFrom(stream);
        maxHeight.readFrom(stream);
    }
}
