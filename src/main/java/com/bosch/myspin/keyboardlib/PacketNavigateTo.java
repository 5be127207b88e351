package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packets of this type request navigation towards the provided destination.
 * Specification:
 * Name             | Size      | Type  | Format/Values
 * ------------------------------------------------------------------
 * Header           | Header size | Header (0x34)
 * address          | variable
 * waypoint         | variable
 * destination      | variable  | Placemark
 * mode             | 1 Byte    | ENUM
 */
public class PacketNavigateTo extends Packet {
    /** A header which specifies the size and the contents of the data that is given afterwards in the packet. */
    public BlockHealthData   header;
    /**
     * This field is serialized as the address part, right after the header.
     */
    public IconFormat      address;
    public Waypoint            waypoint;
    public Placemark       destination;
    /** The navigation mode, 1 by default. */
    public int mode;

    /** Create an empty navigation request packet. */
    public PacketNavigateTo() {
        header = new BlockHealthData();
        address = new IconFormat();
        waypoint = new Waypoint();
        destination = new Placemark();
        mode = 1;
        // Type 0x34 marks this packet as a navigation request.
        header.type = 0x34;
    }

    /**
     * Get the header of the packet.
     * @return the header information.
     * @see com.bosch.myspin.keyboardlib.BlockHealthData
     */
    @Override
    public BlockHealthData getHeader() {
        return header;
    }


    /**Set the header of the packet.
     * @param header The header to apply.*/
    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    /**Get the size of the packet.
     * @return the size of the packet in bytes.*/
    @Override
    public int getSize() {
        // The trailing 1 is the single mode byte; the other parts are variable in size and each
        // reports its own.
        return header.getSize()
            + address.getSize()
            + waypoint.getSize()
            + destination.encodedSize()
            + 1;
    }

    /*
     * Overridden Objects (from Object) methods.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketNavigateTo)) return false;
        PacketNavigateTo other = (PacketNavigateTo)obj;
        boolean result = header.equals(other.header);
        result =  result && address.equals(other.address);
        result =  result && waypoint.equals(other.waypoint);
        result =  result && destination.equals(other.destination);
        result =  result && (mode == other.mode);
        return result;
    }

    @Override
    public int hashCode() {
        return   header.hashCode()
            ^ address.hashCode()
            ^ waypoint.hashCode()
            ^ destination.hashCode()
            ^ ((Integer)mode).hashCode();
    }

    @Override
    public String toString() {
        return "PacketNavigateTo( " + header.toString()
                + address.toString()
                + waypoint.toString()
                + destination.toString()
                + "ENUM[ " + mode + " ]"
                + " )";
    }

    /** Writes the contents of this object to the little endian data output stream. The object is assumed
     * to have been written exactly at stream start.
     * @param stream The stream to write to.*/
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x stream) throws IOException {
        // Fields are written in the same order readFrom reads them; changing one order without the
        // other breaks parsing.
        header.writeTo(stream);
        address.writeTo(stream);
        waypoint.writeTo(stream);
        destination.writeTo(stream);
        // Only the low 8 bits of mode are sent, so values above 255 are not kept.
        stream.writeByte((byte)mode);
    }

    /** Reads the contents of this object from the given data input stream. The object is assumed
     * to be at the start of that stream.
     * @param stream The stream to read from.*/
    public void readFrom(LittleEndianInputStream stream) throws IOException {
        header.readFrom(stream);
        address.readFrom(stream);
        waypoint.readFrom(stream);
        destination.readFrom(stream);
        // The mode byte is masked so it reads as 0 to 255.
        mode = stream.readByte() & 0xff;
    }
}
