/*
 * Holds one touch of a 1.2.x event: a type byte, two coordinate fields and a 32-bit id, read from
 * and written to the little-endian streams in the same order. getLength reports the fixed size
 * that TouchPosition adds up per touch. equals and hashCode use all four fields, so two touches
 * match only when type, both coordinates and id all agree.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class TouchV12x
{
    /**
     * Defaults to 1. readFrom replaces it with the wire byte masked to 0 to 255.
     */
    public int type = 1;                                /**< The touch event type */
    public IconField x = new IconField();      /**< the x coordinate */
    public IconField y = new IconField();        /**< the y coordinate */

    public UInt32Value uniqueId = new UInt32Value();       /**< the touch's unique id */

    public void readFrom( LittleEndianInputStream stream ) throws IOException
    {
        // Fields are read in the same order as writeTo writes them: type, x, y, uniqueId.
        this.type = stream.readByte( ) & 0xFF;

        x.readFrom( stream );
        y.readFrom( stream );
        uniqueId.read( stream );
    }

    public int getLength( )
    {
        // A fixed 9 is returned whatever the sizes of the nested fields.
        return 9;
    }

    public void writeTo( LittleEndianDataOutputStreamV12x stream ) throws IOException
    {
        // Type is written as one byte, so values above 255 are cut off.
        stream.writeByte( ( byte )this.type );

        x.writeTo( stream );
        y.writeTo( stream );
        uniqueId.write( stream );

    }

    @Override
    public boolean equals( Object obj )
    {

        if ( !( obj instanceof TouchV12x ) )
        {
            return false;
        }

        final TouchV12x other = ( TouchV12x )obj;

        boolean result = true;

        result = result && type == other.type;
        result = result && x.equals( other.x );
        result = result && y.equals( other.y );
        result = result && uniqueId.equals( other.uniqueId );

        return result;
    }

    @Override
    public int hashCode( )
    {
        // Combines the four field hashes by XOR, so equal touches, which agree on every field,
        // always hash alike.
        return Integer.valueOf( type ).hashCode( )
                ^ x.hashCode( )
                ^ y.hashCode( )
                ^ uniqueId.hashCode( );
    }

    @Override
    public String toString( )
    {
        String result = "Touch ( ";

        result += "ENUM[ " + type + " ]";
        result += x.toString( );
        result += y.toString( );
        result += uniqueId.toString( );

        result += " )";
        return result;
    }
}
