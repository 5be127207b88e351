/*
 * Stores a string as an encoding code, a 16-bit byte count and a byte buffer, and moves it over
 * little-endian streams. setString fills the three fields from Java text and readFrom fills them
 * from the wire. getString, writeTo, equals and hashCode read only the first lengthField bytes of
 * data. Because readFrom reuses a larger buffer, lengthField rather than data.length gives the
 * string's size.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Handles the reading of a string field encoded in UTF8 or ISO-8859-1
 */
public class EncodedStringV11x {
    /** Encoding that is currently used for the String (1 --> UTF8, 2 --> ISO-8859-1)*/
    public int encoding = 1;

    /** Length of the content. (Without the string type field) */
    public UInt16Field lengthField = new UInt16Field();

    /**
     * Null until setString gets a non-empty string or readFrom runs. While it is null, getString
     * returns null and writeTo writes no bytes.
     */
    public byte[] data = null;

    /**
     * Leaves encoding 1, length 0 and null data.
     */
    public EncodedStringV11x() {

    }

    /**
     * Delegates to setString, so a null argument throws NullPointerException there.
     */
    public EncodedStringV11x(String string) {
        setString(string);
    }

    public void readFrom(LittleEndianInputStreamV11x lin) throws IOException {
        // Masked to 0..255 so the encoding byte is not sign-extended.
        encoding = lin.readByte() & 0xff; // Read encoding
        lengthField.read(lin); // read Length
        // The buffer is reused and grown only when too small, so data.length may exceed the
        // current string; always bound reads by lengthField.
        if (data == null || data.length < lengthField.getUnsignedValue()) {
        	data = new byte[lengthField.getUnsignedValue()]; // Allocate only if missing or too small
        }
        // Only the first lengthField bytes are filled; any bytes past them in a reused buffer
        // remain from an earlier read.
        lin.read(data, 0, lengthField.getUnsignedValue()); // Read string to character array
    }

	public int getSize()
	{
		// Wire size: 1 encoding byte, 2 length bytes, then one byte per encoded byte. "abc" gives
		// 6.
		return 1 + lengthField.getUnsignedValue() * 1 /*sizeof(char)*/ + 2;
	}

	public void writeTo(LittleEndianDataOutputStream out) throws IOException {
		// The cast keeps the low 8 bits, which is the same 0..255 range that readFrom masks to.
		out.writeByte((byte)encoding); // write encoding
		lengthField.write(out); // write Length
		// With null data only the encoding and length are written, so a nonzero length would then
		// be followed by no bytes.
		if (data != null) {
			out.write(data, 0, lengthField.getUnsignedValue());
		}
	}

	public String getString() {
		if (data == null) {
			return null;
		}
		
		String s;
		try
        {
			switch (this.encoding)
            {
                case 1: // UTF8
                    // Decoding stops at lengthField, so spare capacity in a reused buffer is
                    // ignored.
                    s = new String(data, 0, lengthField.getUnsignedValue(), "UTF-8");
                break;
                case 2: // ISO-8859-1
                	s = new String(data, 0, lengthField.getUnsignedValue(), "ISO-8859-1");
                break;
                default:
                    // An unknown encoding returns a message text instead of throwing, so it reads
                    // as an ordinary string value.
                    s = "Encoding " + this.encoding + " is not supported.";
                break;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 and ISO-8859-1 are charsets every Java platform must support, so this branch
            // is not expected to run.
            throw new RuntimeException("Encoding " + this.encoding + " is not supported.");
        }
		
		return s;
	}

	public void setString(String s) {
		// For an empty string, data keeps whatever bytes it held; only the length is cleared, and
		// the zero length makes them unused.
		if (s.length() > 0) {
			try {
				data = s.getBytes("UTF-8");
				// The encoding code is set only after getBytes succeeds, and the ISO-8859-1
				// fallback then sets 2.
				encoding = 1;
			} catch (UnsupportedEncodingException ex) {
				try {
					data = s.getBytes("ISO-8859-1");
					encoding = 2;
				} catch (UnsupportedEncodingException ex2) {
					throw new RuntimeException("Encoding is not supported.");
				}
			}
			// Stores the byte count, not the char count; multi-byte UTF-8 text is longer than
			// s.length().
			lengthField.value = (short) data.length;
		} else {
			// Set to default encoding and 0 length if string is empty
			encoding = 1;
			lengthField.value = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EncodedStringV11x)) {
			return false;
		} else {
			// Compare encoding
			EncodedStringV11x other = (EncodedStringV11x) obj;
			// Two empty values compare equal even when one holds null data, because the byte loop
			// runs zero times. For a nonzero length, both sides need data of at least that length.
			boolean equals = this.encoding == other.encoding;
			equals = equals && this.lengthField.equals(other.lengthField);

			// Compare char array
			for (int i = 0; i < lengthField.getUnsignedValue() && equals; i++) {
				equals = equals && (this.data[i] == other.data[i]);
			}

			return equals;
		}
	}

	@Override
	public int hashCode() {
		// Hashes only the bytes counted by the length field, matching equals.
		int h = Integer.valueOf(encoding).hashCode() ^ lengthField.hashCode();
		for (int i = 0; i < lengthField.getUnsignedValue(); i++) {
			// Example: encoding 1, length 1 and data {65} give (1 ^ lengthField.hashCode()) * 31 +
			// 65.
			h = 31 * h + data[i];
		}
		return h;
	}

	@Override
	public String toString() {
		// Shows the decoded text, or "null" when data is null.
		return "String ( " + getString() + " )";
	}
}
