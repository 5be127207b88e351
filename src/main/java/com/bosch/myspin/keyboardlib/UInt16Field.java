/*
 * 16-bit field kept as a signed short and read and written little-endian. getUnsignedValue gives
 * its 0 to 65535 view.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt16Field {
	
	public short value;

	public UInt16Field() {
		value = 0;
	}
	
	public UInt16Field(int value) {
		// The cast keeps only the low 16 bits: 65535 is stored as -1, and 70000 as 4464.
		this.value = (short) value;
	}
	
	public void read(LittleEndianInputStreamV11x inputStream) throws IOException {
		value = inputStream.readShortLittleEndian();
	}
	
	public void write(LittleEndianDataOutputStream outputStream) throws IOException {
		outputStream.writeShortLE(value);
	}

	public int getUnsignedValue() {
		// The mask undoes sign extension, so a stored -1 reads back as 65535.
		return (value & 0xFFFF);
	}
	
	public void setValue(int value) {
		this.value = (short) value;
	}
	
	@Override
	public boolean equals(Object o) {
		return (value == ((UInt16Field)o).value);
	}
	
	@Override
	public int hashCode() {
		return Short.valueOf(value).hashCode();
	}
	
	public String toString() {
		return "UInt16 ( " + value + " )";
	}
	
}
