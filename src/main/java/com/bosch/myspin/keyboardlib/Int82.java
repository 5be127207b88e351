package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Signed 8 bit integer.
 */
public class Int82 {

	public byte value = 0;

	public Int82() {
		super();
	}

	public Int82(int val) {
		// The narrowing cast keeps only the low 8 bits, so 200 is stored as -56.
		value = (byte)val;
	}

	public void readFrom(LittleEndianInputStream bis) throws IOException {
		value = bis.readByte();
	}

	public void writeTo(LittleEndianDataOutputStream2 ledos) throws IOException {
		ledos.writeByte(value);
	}

	@Override
	public boolean equals(Object obj) {
		// This cast throws for a null or non-Int82 argument instead of returning false.
		Int82 i8 = (Int82)obj;
		return value == i8.value;
	}

	@Override
	public int hashCode() {
		return Byte.valueOf(value).hashCode();
	}

	@Override
	public String toString() {
		String result = "Int8 ( ";
		result += value;
		result += " )";

		return result;
	}
}
