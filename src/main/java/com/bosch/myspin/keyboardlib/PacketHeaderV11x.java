/*
 * Holds the 9-byte header of protocol 1.1.x packets: one type byte followed by two UInt32V11x
 * values, primary and secondary. readFrom and writeTo handle the fields in the same order, and
 * packets of this version add getLength to their own payload sizes. equals and hashCode cover all
 * three fields, so headers compare by value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/* the header for packets */
public class PacketHeaderV11x
{
    /**
     * Stays 1 until a packet constructor sets its own type, and readFrom replaces it with the
     * received byte.
     */
    public int type = 1; /**< The packet type */

    public UInt32V11x primary = new UInt32V11x();
    public UInt32V11x secondary = new UInt32V11x();


    /*  read in the packet header */
    public void readFrom( LittleEndianInputStreamV11x stream ) throws IOException
    {
        // The mask turns a signed byte such as -128 into 128, so type is always 0..255 after a
        // read.
        this.type = ( int )(stream.readByte( ) & 0xFF);

        primary.read( stream );
        secondary.read( stream );
    }

    /*  the number of bytes in this header */
    public int getLength( )
    {
        // 9 bytes: one type byte plus two 4-byte values, matching the order used by readFrom and
        // writeTo.
        return 9;
    }

    /*
     * write out the packet header
     */
    public void writeTo( LittleEndianDataOutputStream stream ) throws IOException
    {

        // Type is written as a single byte, so only values 0..255 survive a round trip.
        stream.writeByte( ( byte )this.type );

        primary.write( stream );
        secondary.write( stream );
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof PacketHeaderV11x)) {
            return false;
        }

        final PacketHeaderV11x other = (PacketHeaderV11x) obj;

        boolean result = true;

        // Each step short-circuits, so a field is compared only while all earlier fields matched.
        result = result && type == other.type;
        result = result && primary.equals(other.primary);
        result = result && secondary.equals(other.secondary);

        return result;
    }

    @Override
    public int hashCode() {
        // Integer.valueOf(type).hashCode() equals type itself, so this is the XOR of type with the
        // two value hashes.
        return Integer.valueOf(type).hashCode()
                ^ primary.hashCode()
                ^ secondary.hashCode();
    }

    @Override
    public String toString() {
        String result = "PacketHeader ( ";

        result += "ENUM[ " + type + " ]";
        result += primary.toString();
        result += secondary.toString();

        result += " )";
        return result;
    }
}
