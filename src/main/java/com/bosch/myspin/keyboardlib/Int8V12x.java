/*
 * Wraps one signed byte of the V12x streams, read and written as a single byte with no conversion.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Signed 8 bit integer.
 */
public class Int8V12x {

	public byte value = 0;

	public Int8V12x() {
		super();
	}

	public Int8V12x(int val) {
		// The narrowing cast keeps only the low 8 bits, so 200 is stored as -56.
		value = (byte)val;
	}

	public void readFrom(LittleEndianInputStream bis) throws IOException {
		// Bytes above 127 on the wire come back negative, e.g. 0xFF is -1.
		value = bis.readByte();
	}

	public void writeTo(LittleEndianDataOutputStreamV12x ledos) throws IOException {
		ledos.writeByte(value);
	}

	@Override
	public boolean equals(Object obj) {
		// This cast throws for a null or non-Int8V12x argument instead of returning false.
		Int8V12x i8 = (Int8V12x)obj;
		return value == i8.value;
	}

	@Override
	public int hashCode() {
		// Equal bytes give equal hashes, in line with equals.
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
