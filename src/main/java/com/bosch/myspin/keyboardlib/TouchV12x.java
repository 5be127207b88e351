package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class TouchV12x
{
    public int type = 1;                                /**< The touch event type */
    public IconField position = new IconField();      /**< the event position */
    public IconField extent = new IconField();        /**< the touch extent */

    public UInt32Value state = new UInt32Value();       /**< the touch state */

    public void readFrom( LittleEndianInputStream stream ) throws IOException
    {
        // Fields are read in the same order as writeTo writes them: type, position, extent, state.
        this.type = stream.readByte( ) & 0xFF;

        position.readFrom( stream );
        extent.readFrom( stream );
        state.read( stream );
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

        position.writeTo( stream );
        extent.writeTo( stream );
        state.write( stream );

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
        result = result && position.equals( other.position );
        result = result && extent.equals( other.extent );
        result = result && state.equals( other.state );

        return result;
    }

    @Override
    public int hashCode( )
    {
        return Integer.valueOf( type ).hashCode( )
                ^ position.hashCode( )
                ^ extent.hashCode( )
                ^ state.hashCode( );
    }

    @Override
    public String toString( )
    {
        String result = "Touch ( ";

        result += "ENUM[ " + type + " ]";
        result += position.toString( );
        result += extent.toString( );
        result += state.toString( );

        result += " )";
        return result;
    }
}
