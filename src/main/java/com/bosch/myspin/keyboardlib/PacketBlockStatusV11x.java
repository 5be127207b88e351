/*
 * Carries one status byte after a protocol 1.1.x header of type 0x28. The constructor must build
 * the header, because the field has no initializer. writeTo and readFrom take header then status
 * in the same order, and getSize adds one byte to the header length to match.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketBlockStatusV11x extends AbstractPacket {

	public PacketBlockStatusV11x() {
		// Without this assignment header would be null and every other method would fail on it.
		header = new PacketHeaderV11x();
		// Starts at 0 until a read or the caller sets it.
		status = 0;
		// 0x28 is the type of this packet.
		header.type = 0x28;
	}

	/**
	 * packet header of this packet
	 */
	public PacketHeaderV11x header;
	public int status;

	@Override
	public PacketHeaderV11x getHeader() {
		return header;
	}

	@Override
	public void setHeader(PacketHeaderV11x header) {
		// The caller's header replaces the one typed 0x28.
		this.header = header;
	}

	@Override
	public int getSize() {
		// The header length plus one byte for status.
		return header.getLength() + 1;
	}

	@Override
	public boolean equals(Object obj) {
		// false if obj and this aren't the same
		if (!(obj instanceof PacketBlockStatusV11x)) {
			return false;
		}

		PacketBlockStatusV11x pack = (PacketBlockStatusV11x) obj;
		// Each step keeps result false once any field differs.
		boolean result = true;

		result = result && header.equals(pack.header);
		result = result && status == pack.status;

		return result;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStream to) throws IOException {
		header.writeTo(to);
		// Status is written as one byte, so values above 255 are truncated.
		to.writeByte((byte) status);
	}

	public void readFrom(LittleEndianInputStreamV11x from) throws IOException {
		header.readFrom(from);
		// Masking with 0xFF keeps status in the range 0 to 255.
		status = from.readByte() & 0xFF;
	}

	@Override
	public int hashCode() {
		// Boxing status to Integer gives a hash equal to its int value.
		return header.hashCode() ^ ((Integer) status).hashCode();
	}

	@Override
	public String toString() {
		// Shows the header text and then the status in ENUM brackets.
		return "PacketBlockStatus( " + header.toString() + "ENUM[ " + status + " ] )";
	}
}
