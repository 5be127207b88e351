/*
 * A packet made of a header of type 51 followed by a single status byte. write and read handle the
 * fields in the same order, header then status, so the size returned by getSize matches the bytes
 * actually written.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PhoneCallStatusPacket extends PacketV10x
{
    public PacketHeader header = new PacketHeader();    /**< Packet header */
    /**
     * Defaults to 1 until read or assigned. It is sent as one unsigned byte.
     */
    public int status = 1;                              /**< Call status value */

    public PhoneCallStatusPacket()
    {
        // Type 51 marks this packet kind in the header so that the receiving side can tell it
        // apart from other packets.
        header.type = 51;
    }

    /** {@inheritDoc} */
    @Override
    public PacketHeader getHeader()
    {
        return header;
    }

    /** {@inheritDoc} */
    @Override
    public void setHeader( PacketHeader header )
    {
        this.header = header;
    }

    /** {@inheritDoc} */
    @Override
    public int getSize()
    {
        int result = header.getSize( );

        // One extra byte for the status. For example, a 4-byte header gives a size of 5.
        result += 1;

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof PhoneCallStatusPacket ) )
        {
            return false;
        }

        PhoneCallStatusPacket other = ( PhoneCallStatusPacket )obj;

        boolean result = true;

        result = result && header.equals( other.header );
        result = result && status == other.status;

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void write( LittleEndianOutputStream stream ) throws IOException
    {
        header.writeTo( stream );

        // Only the low 8 bits are written, so a status of 256 goes out as 0.
        stream.writeByte( ( byte )status );
    }

    public void read( LittleEndianInputStream stream ) throws IOException
    {
        // The header must be consumed first, because write puts it ahead of the status byte.
        header.readFrom( stream );

        // Masking maps the signed byte to 0..255, so a status written as 200 reads back as 200,
        // not -56.
        this.status = ( int )(stream.readByte( ) & 0xFF);

    }

    /** {@inheritDoc} */
    @Override
    public int hashCode( )
    {
        return header.hashCode( ) ^ Integer.valueOf( status ).hashCode( );
    }

    /** {@inheritDoc} */
    @Override
    public String toString( )
    {
        String result = "PacketPhoneCallStatusResponse( ";

        result += header.toString( );
        result += "ENUM[ " + status + " ]";

        result += " )";
        return result;
    }
}
