/*
 * Holds an encoded string for the packet reader and writer, with the same wire layout and rules as
 * EncodedStringV11x but with fields named encoding, length and bytes. read and setString are the
 * two ways to fill it. getString, write, getSize, equals and hashCode use only the first length
 * bytes. length's unsigned value bounds every array access, so bytes must hold at least that many
 * entries whenever length is nonzero.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Wire layout is one encoding byte, a UInt16 byte count, then that many bytes. Encoding 1 is UTF-8
 * and 2 is ISO-8859-1.
 */
public class EncodedStringV20x
{

    public EncodedStringV20x()
    {
        // Empty value: encoding 1, length 0, no bytes. write then emits only the 3-byte prefix.
        this.encoding = 1;
        this.length = new UInt16();
        this.bytes = null;
    }

    public EncodedStringV20x(final String value)
    {
        this.length = new UInt16();
        // The UInt16 is created first because setString writes into it.
        setString(value);
    }

    public void read(PacketDataReader reader) throws IOException
    {
        // The mask keeps the encoding unsigned, in the range 0..255.
        this.encoding = reader.readByte() & 0x000000FF;
        this.length.readFrom(reader);
        // The buffer is reused when it is large enough, so bytes may be longer than length. Only
        // the first length bytes count.
        if (this.bytes == null || this.bytes.length < this.length.unsignedValue())
        {
            this.bytes = new byte[this.length.unsignedValue()];
        }
        // Fills only the start of the buffer; bytes past length remain from earlier reads and are
        // never looked at.
        reader.read(this.bytes, 0, this.length.unsignedValue());
    }

    public int getSize()
    {
        // For example, "abc" in UTF-8 gives 3 + 3 = 6.
        return (1 * this.length.unsignedValue()) + 3;
    }

    public void write(PacketDataWriter writer) throws IOException
    {
        // The cast keeps the low 8 bits, matching the 0..255 range that read produces.
        writer.writeByte((byte) this.encoding);
        this.length.writeTo(writer);
        // With null bytes only the 3-byte prefix is written; the default constructor leaves length
        // 0, so its output is exactly 3 bytes.
        if (bytes != null)
            writer.write(this.bytes, 0, this.length.unsignedValue());
    }

    public String getString()
    {
        if (bytes == null)
        {
            return null;
        }
        try
        {
            switch (encoding)
            {
                case 1:
                    // Decoding is bounded by length, not by bytes.length.
                    return new String(bytes, 0, this.length.unsignedValue(), "UTF-8");
                case 2:
                    return new String(bytes, 0, this.length.unsignedValue(), "ISO-8859-1");
                default:
                    // An unknown encoding yields this text instead of an exception.
                    return "Encoding " + this.encoding + " is not supported.";
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // Both charsets must be present on every Java platform, so this branch is not expected
            // to run.
            throw new RuntimeException("Encoding " + this.encoding + " is not supported.");
        }
    }

    public void setString(final String value)
    {
        // A null value throws NullPointerException here. An empty value keeps the old bytes array
        // but sets length to 0.
        if (value.length() > 0)
        {
            try
            {
                bytes = value.getBytes("UTF-8");
                // The code becomes 1 only after encoding succeeded; the fallback below sets 2
                // instead.
                this.encoding = 1;
            }
            catch (UnsupportedEncodingException e)
            {
                try
                {
                    bytes = value.getBytes("ISO-8859-1");
                    this.encoding = 2;
                }
                catch (UnsupportedEncodingException e1)
                {
                    throw new RuntimeException("Encoding is not supported.");
                }
            }
            // A byte count above 65535 does not fit and is cut by the cast.
            this.length.value = (short) bytes.length;
        }
        else
        {
            // Empty text resets the encoding to 1 even if it was 2 before.
            this.encoding = 1;
            this.length.value = 0;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof EncodedStringV20x))
        {
            return false;
        }
        EncodedStringV20x other = (EncodedStringV20x) o;
        // Only the first length bytes are compared, so spare capacity left by read does not
        // matter.
        boolean result = encoding == other.encoding;
        result = result && length.equals(other.length);
        // check if all bytes are equal
        for (int i = 0; i < length.unsignedValue() && result == true; i++)
        {
            result = result && bytes[i] == other.bytes[i];
        }
        return result;
    }
    //@formatter:off
    
    @Override
    public int hashCode()
    {
        // Example: encoding 2, length 2 and bytes {1, 2} start at 2 ^ length.hashCode(), then
        // apply *31 + 1, then *31 + 2.
        int result = Integer.valueOf(encoding).hashCode() ^
                     length.hashCode();
        for (int i = 0; i < length.unsignedValue(); i++)
        {
            result = 31 * result + bytes[i];
        }
        return result;
    }
    //@formatter:on

    @Override
    public String toString()
    {
        return "String ( " + getString() + " )";
    }

    /**
     * These are public, so any code may change them; length must not exceed bytes.length for the
     * loops in equals and hashCode to stay in range.
     */
    public int       encoding;
    public UInt16    length;
    public byte[] bytes;
}
