/*
 * Reads and writes a length-prefixed list of unsigned bytes: first a Length field, then that many
 * one-byte values. The values are held as ints in the range 0 to 255.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class NonTouchConfiguration
{
    public Length configuration = new Length();             /**< Length field */
    public int[] values = null;

    public void readFrom( LittleEndianInputStream stream ) throws IOException
    {
        configuration.readFrom( stream );

        // The existing array is reused when it is large enough, so after reading a shorter list it
        // may hold stale entries past the count. Only the first getValue() entries are meaningful.
        if (values == null || values.length < configuration.getValue())
        {
            values = new int[configuration.getValue() * 1];
        }

        for (int index = 0; index < configuration.getValue(); index++)
        {
            // Masking with 0xFF turns the signed byte into 0..255, so a byte read as -1 is stored
            // as 255.
            values[index] = (stream.readByte() & 0xFF);
        }
    }

    public int getLength( )
    {
        // Counts one byte for the length field plus one byte per value, so three values give 4.
        return 1 + 1 * configuration.getValue( );
    }

    public void writeTo( LittleEndianDataOutputStreamV12x stream ) throws IOException
    {
        configuration.writeTo( stream );

        for (int index = 0; index < configuration.getValue(); index++)
        {
            // The cast keeps only the low 8 bits of each value, which matches the 0..255 range
            // that readFrom produces.
            stream.writeByte( (byte) values[index]);
        }
    }

    @Override
    public boolean equals( Object obj )
    {

        if ( !( obj instanceof NonTouchConfiguration ) )
        {
            return false;
        }

        final NonTouchConfiguration other = ( NonTouchConfiguration )obj;

        boolean result = true;

        result = result && configuration.equals( other.configuration );
        int index = 0;

        // Only the first count entries are compared, so stale slots beyond the count do not affect
        // equality.
        while ( index < configuration.getValue( ) && result )
        {
            result = result && values[index] == other.values[index];
            index++;
        }

        return result;
    }

    @Override
    public int hashCode( )
    {
        return configuration.hashCode( ) ^ values.hashCode( );
    }

    @Override
    public String toString( )
    {
        String result = "NonTouchConfiguration ( ";

        result += configuration.toString( );

        result += " )";
        return result;
    }
}
