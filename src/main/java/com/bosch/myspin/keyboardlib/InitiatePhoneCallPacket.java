/*
 * Packet made of a header followed by two IconFormat fields, the phone number and then the caller
 * name. writeTo and readFrom both stream the three parts in that order, which fixes the wire
 * layout, and getSize adds up their sizes. The constructor sets header type 50 and creates empty
 * fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class InitiatePhoneCallPacket extends Packet {
	// Fields
	public BlockHealthData header;

	public IconFormat phoneNumber;
	public IconFormat callerName;

	// Constructors
	public InitiatePhoneCallPacket() {
		super();

		header = new BlockHealthData();
		// Fixed type code carried in the header; readFrom replaces it with the value read from the
		// stream.
		header.type = 50;

		phoneNumber = new IconFormat();

		callerName = new IconFormat();
	}

	// Getter setter for the header
	@Override
	public BlockHealthData getHeader() {
		return header;
	}

	@Override
	public void setHeader(BlockHealthData header) {
		this.header = header;
	}

	// Packet Size
	@Override
	public int getSize() {
		return header.getSize() + phoneNumber.getSize() + callerName.getSize();
	}

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof InitiatePhoneCallPacket))
			return false;
		InitiatePhoneCallPacket thatPacket = (InitiatePhoneCallPacket) that;

		boolean equal = true;

		// equals, hashCode and toString all cover the same three parts, so two packets with equal
		// header, number and name are equal and hash alike.
		equal = equal && header.equals(thatPacket.header);
		equal = equal && phoneNumber.equals(thatPacket.phoneNumber);
		equal = equal && callerName.equals(thatPacket.callerName);

		return equal;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStreamV12x os) throws IOException {
		header.writeTo(os);

		phoneNumber.writeTo(os);
		callerName.writeTo(os);
	}

	public void readFrom(LittleEndianInputStream is) throws IOException {
		header.readFrom(is);

		phoneNumber.readFrom(is);
		callerName.readFrom(is);
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ phoneNumber.hashCode()
				^ callerName.hashCode();
	}

	@Override
	public String toString() {
		return "PacketInitiatePhoneCall( " + header.toString()
				+ phoneNumber.toString() + callerName.toString() + " )";
	}
}
