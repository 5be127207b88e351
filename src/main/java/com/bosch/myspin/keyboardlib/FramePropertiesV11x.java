/*
 * Holds the pixel format, endianness, compression type and bits per pixel of a frame, and reads
 * and writes them in a fixed 7-byte order. The read and write steps must stay in the same field
 * order, because the record carries no tags or lengths.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A 7-byte record: two unsigned bytes, a little-endian 32-bit int, then one UInt8.
 */
public class FramePropertiesV11x {
	/**
	 * Holds one unsigned byte in the range 0 to 255 after read, even though the field is an int.
	 */
	public int pixelFormat; /* UINT8 enum */
	public int pixelEndianness; /* UINT8 enum */
	/**
	 * Read and written as a full little-endian 32-bit int, so any int value survives a round trip.
	 */
	public int compressionType; /* UINT32 enum */
	public UInt8 bitsPerPixel;

	/**
	 * The defaults are format 1, endianness 1, no compression and a fresh UInt8, so a new object
	 * can be written without calling read first.
	 */
	public FramePropertiesV11x() {
		// default init
		pixelFormat = 1;
		pixelEndianness = 1;
		compressionType = 0;
		bitsPerPixel = new UInt8();
	}
	
	// read from a byte stream
	public void read(LittleEndianInputStreamV11x inputStream) throws IOException {
		// Masking with 0xFF keeps the bytes unsigned in the range 0 to 255.
		pixelFormat = inputStream.readByte() & 0xFF;
		pixelEndianness = inputStream.readByte() & 0xFF;
		compressionType = inputStream.readIntLittleEndian();
		bitsPerPixel.read(inputStream);
	}

	// data length
	public int getFixedSize() {
		// 1 byte of pixel format, 1 of endianness, 4 of compression type and 1 for bitsPerPixel
		// make 7.
		return 7;
	}

	// write to a byte stream (little endian for the composite data type)
	public void write(LittleEndianDataOutputStream outputStream) throws IOException {
		// Writing casts back to a byte, so only the low 8 bits of the pixel format and endianness are stored.
		outputStream.writeByte((byte) pixelFormat);
		outputStream.writeByte((byte) pixelEndianness);
		outputStream.writeIntLE(compressionType);
		bitsPerPixel.write(outputStream);
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FramePropertiesV11x))
			return false;
		FramePropertiesV11x other = (FramePropertiesV11x)o;
		
		boolean result = true;
		// All four fields must match. bitsPerPixel is compared by its own equals.
		result &= (pixelFormat == other.pixelFormat);
		result &= (pixelEndianness == other.pixelEndianness);
		result &= (compressionType == other.compressionType);
		result &= bitsPerPixel.equals(other.bitsPerPixel);
	
		return result;
	}
	@Override
	public int hashCode() {
		// Integer.valueOf(n).hashCode() is n itself, so this is a plain XOR of the three ints with
		// the bitsPerPixel hash. It stays consistent with equals because it uses the same fields.
		return Integer.valueOf(pixelFormat).hashCode() ^ 
			   Integer.valueOf(pixelEndianness).hashCode() ^ 
			   Integer.valueOf(compressionType).hashCode() ^ 
			   bitsPerPixel.hashCode();
	}

	public String toString() {
		String result = "FrameProperties ( ";
		result += "ENUM[ " + pixelFormat + " ]";
		result += "ENUM[ " + pixelEndianness + " ]";
		result += "ENUM[ " + compressionType + " ]";
		result += bitsPerPixel.toString();
		result += " )";
		return result;
	}
}
