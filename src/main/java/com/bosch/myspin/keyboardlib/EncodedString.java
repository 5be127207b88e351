package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Serializable helper class for encoded strings.
 * Currently they support UTF-8 and ISO-8859-1 as encodings.
 * Specification:
 *  Name             | Size      | Type  | Format/Values
 *  ------------------------------------------------------------------
 *  encoding         | 1 Byte    | u8    | 1: UTF-8, 2: ISO-8859-1
 *  strLen           | 2 Byte    | u16   | Number of bytes of the string data (without null termination)
 *  string           | strLen Byte  | char  | The string data (without null termination)
 */
public class EncodedString {
    /** The encoding of the string, see the description above. */
    public int                 encoding;
    /** The header of this string, containing the length of the string. */
    public UInt16V10x              header;
    /** An array of bytes which represent the string. */
    public byte                data[];

    /** Create an empty string in UTF-8 encoding. */
    public EncodedString() {
        encoding = 1;
        header = new UInt16V10x();
        data = null;
    }

    /**
     * Create an encoded string which has the content passed in s. This string will be encoded in UTF-8.
     * @param s The string to encode.
     */
    public EncodedString(String s) {
        header = new UInt16V10x();
        setString(s);
    }

    /**Read an encoded string from the stream.
     * @param stream The stream to read from.*/
    public void readFrom(LittleEndianInputStream stream) throws IOException {
        // The encoding byte is masked so values 128 to 255 read as positive numbers rather than
        // negative ones.
        encoding = stream.readByte() & 0xff;
        header.readFrom(stream);
        // The buffer is reused when it is already large enough, so it may be longer than the
        // string; header, not data.length, gives the valid byte count.
        if (data == null || data.length < header.toInt())
            data = new byte[header.toInt()];
        stream.read(data, 0, header.toInt());
    }

    /** Get the size in bytes of the encodedstring (1 byte encoding and 2 bytes length plus the string data). */
    public int getSize() {
        // One byte per unit of string data plus 1 byte encoding and 2 bytes length; a 5 byte
        // string takes 8 bytes.
        return header.toInt() * 1 + 3;
    }

    /**Write an encoded string to the stream.
     * @param stream The stream to write to.*/
    public void writeTo(LittleEndianOutputStream stream) throws IOException {
        stream.writeByte((byte)encoding);
        header.writeTo(stream);
        // With no data only the encoding and length are written, so the length must be zero in
        // that case to keep the stream consistent.
        if (data != null)
            stream.write(data, 0, header.toInt());
    }

    /** Get the underlying string of the encoded string object. */
    public String getString() {
        if (data == null)
            return null;
        try {
            switch (encoding) {
            // Decoding stops at the header length, because the buffer may hold extra bytes from an
            // earlier, longer read.
            case 1: return new String(data, 0, header.toInt(), "UTF-8");
            case 2: return new String(data, 0, header.toInt(), "ISO-8859-1");
            // An unknown encoding yields a message text instead of throwing, so callers cannot
            // tell it from real content by type.
            default: return "Encoding " + encoding + " is not supported.";
            }
        } catch (UnsupportedEncodingException e) {
            // should not happen.
            throw new RuntimeException("Encoding " + encoding + " is not supported.");
        }
    }

    /** Set the underlying string of the encoded string object. The string will be encoded in UTF-8 format. */
    public void setString(String s) {
        if (s.length() > 0) {
            try {
                // try with UTF-8 first for non-ASCII support
                data = s.getBytes("UTF-8");
                encoding = 1;
            } catch (UnsupportedEncodingException e) {
                try {
                    // then with ISO-8859-1 if UTF-8 is not supported
                    data = s.getBytes("ISO-8859-1");
                    encoding = 2;
                } catch (UnsupportedEncodingException e2) {
                    // should not happen.
                    throw new RuntimeException("Encoding is not supported.");
                }
            }
            // The length field holds 16 bits; encoded data longer than 65535 bytes would not fit.
            header.value = (short)data.length;
        } else {
            // An empty string leaves data unchanged, so bytes from an earlier string may remain,
            // but the zero length keeps them from being written or decoded.
            encoding = 1;
            header.value = 0;
        }
    }

    /*
     * Overridden Objects (from Object) methods.
     */
    @Override
    public boolean equals(Object b) {
        if (!(b instanceof EncodedString)) return false;
        EncodedString e = (EncodedString)b;
        boolean result = (encoding == e.encoding);
        result = result && header.equals(e.header);
        // Only the bytes counted by the header are compared, so buffers of different capacity can
        // still be equal.
        for (int i = 0; i < header.toInt() && result; i++) {
            result = result && (data[i] == e.data[i]);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int h =   ((Integer)encoding).hashCode()
                ^ header.hashCode();
        // Only the bytes counted by the header are hashed, matching equals.
        for (int i = 0; i < header.toInt(); i++) {
            h = 31 * h + data[i];
        }
        return h;
    }

    @Override
    public String toString() {
        return "String ( " + getString() + " )";
    }
}
