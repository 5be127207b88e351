package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A 7-byte record: two unsigned bytes, a little-endian 32-bit int, then one UInt8.
 */
public class FramePropertiesV11x {
	public int majorType; /* UINT8 enum */
	public int minorType; /* UINT8 enum */
	public int mode; /* UINT32 enum */
	public UInt8 extra;

	public FramePropertiesV11x() {
		// default init
		majorType = 1;
		minorType = 1;
		mode = 0;
		extra = new UInt8();
	}
	
	// read from a byte stream
	public void read(LittleEndianInputStreamV11x inputStream) throws IOException {
		// Masking with 0xFF keeps the bytes unsigned in the range 0 to 255.
		majorType = inputStream.readByte() & 0xFF;
		minorType = inputStream.readByte() & 0xFF;
		mode = inputStream.readIntLittleEndian();
		extra.read(inputStream);
	}

	// data length
	public int getFixedSize() {
		return 7;
	}

	// write to a byte stream (little endian for the composite data type)
	public void write(LittleEndianDataOutputStream outputStream) throws IOException {
		// Writing casts back to a byte, so only the low 8 bits of each type field are stored.
		outputStream.writeByte((byte) majorType);
		outputStream.writeByte((byte) minorType);
		outputStream.writeIntLE(mode);
		extra.write(outputStream);
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FramePropertiesV11x))
			return false;
		FramePropertiesV11x other = (FramePropertiesV11x)o;
		
		boolean result = true;
		result &= (majorType == other.majorType);
		result &= (minorType == other.minorType);
		result &= (mode == other.mode);
		result &= extra.equals(other.extra);
	
		return result;
	}
	@Override
	public int hashCode() {
		return Integer.valueOf(majorType).hashCode() ^ 
			   Integer.valueOf(minorType).hashCode() ^ 
			   Integer.valueOf(mode).hashCode() ^ 
			   extra.hashCode();
	}

	public String toString() {
		String result = "FrameProperties ( ";
		result += "ENUM[ " + majorType + " ]";
		result += "ENUM[ " + minorType + " ]";
		result += "ENUM[ " + mode + " ]";
		result += extra.toString();
		result += " )";
		return result;
	}
}
