package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A class which holds a decimal value made of two parts.
 */
public class DecimalValue {

	/**
	 * the integer part of the decimal
	 */
	public DateTimeValue integerPart = new DateTimeValue();

	/**
	 * the fraction part of the decimal
	 */
	public KeyCodeValue fractionPart = new KeyCodeValue();

	public DecimalValue() {}


	public void readFrom(PacketDataReader stream) throws IOException {
		// The integer part comes before the fraction part, the same order as writeTo.
		integerPart.readFrom(stream);
		fractionPart.readFrom(stream);
	}

	public int getSize() {
		// Fixed at 9 bytes for both parts together, so it must match what the two parts read and
		// write.
		return 9;
	}
	
	
	public void writeTo(PacketDataWriter stream) throws IOException {
		integerPart.writeTo(stream);
		fractionPart.writeTo(stream);
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof DecimalValue)) {
			return false;
		}
		DecimalValue otherObject = (DecimalValue) another;
		return ((this.integerPart.equals(otherObject.integerPart)) 
				&& (fractionPart.equals(otherObject.fractionPart)));
	}

	@Override
	public int hashCode() {
		return integerPart.hashCode() ^ fractionPart.hashCode();
	}

	@Override
	public String toString() {
		return "Decimal ( " + integerPart.toString() + fractionPart.toString() +  " )";
	}
}
