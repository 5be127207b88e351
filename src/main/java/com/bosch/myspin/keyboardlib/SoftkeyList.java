/*
 * Count-prefixed list of byte values: an unsigned byte header gives the count, and that many
 * single bytes follow it.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class SoftkeyList {

	public UnsignedByte header;
	public int[] values;


	public SoftkeyList() {
		header = new UnsignedByte();
		values = null;
	}

	public void read(PacketDataReader reader) throws IOException {
		header.readFrom(reader);
		// The array is reused when it is already large enough, so it can be longer than the count.
		// For example, reading count 3 after count 5 keeps the 5-slot array. Every loop here stops
		// at the header count, so the stale tail entries are ignored.
		if ((values == null) || (values.length < header.getUnsignedValue()))  values = new int[header.getUnsignedValue()];
		for (int i = 0; i < header.getUnsignedValue(); ++i) {
			// Masking keeps only the low eight bits, so every stored value lies between 0 and 255.
			values[i] = reader.readByte() & 0xFF;
		}
	}

	public int getSize() {
		int result = 0;
		// One byte per value plus one for the count header; a count of 4 gives 5.
		result = header.getUnsignedValue() * 1;
		result += 1;
		return result;
	}

	public void write(PacketDataWriter output) throws IOException {
		header.writeTo(output);
		for (int i = 0; i < header.getUnsignedValue(); ++i) output.writeByte( values[i] );
	}

	public boolean equals(Object o) {
		if (!(o instanceof SoftkeyList)) return false;
		SoftkeyList other = (SoftkeyList) o;
		boolean result = true;
		result &= header.equals(other.header);
		// Once the headers match, only the first count entries are compared.
		for (int i = 0; (i < header.getUnsignedValue()) && result; ++i) result &= ( values[i] == other.values[i] ) ;
		return result;
	}

	public int hashCode(){
		int hash = header.hashCode();
		for (int i = 0; i < header.getUnsignedValue(); ++i) hash = 31 * hash + values[i];
		return hash;
	}

	public String toString() {
		String result = "SoftkeyList ( ";
		result += header.toString();
		result += " )";
		return result;
	}
}
