/*
 * Packet with a V11x header followed by three one-byte fields: color depth, pixel type and extra
 * data. writeTo and readFrom process the header and then those bytes in that order. getSize counts
 * the header length plus three. The constructor sets header type 21 and both enum values to 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class SetPixelFormatPacket extends AbstractPacket {
	// Fields
	public PacketHeaderV11x header;

	public int colorDepth;
	public int pixelType;
	public UInt8 extraData;

	// Constructors
	public SetPixelFormatPacket() {
		super();

		header = new PacketHeaderV11x();
		header.type = 21;

		colorDepth = 1;
		pixelType = 1;
		extraData = new UInt8();
	}

	// Getter setter for the header
	@Override
	public PacketHeaderV11x getHeader() {
		return header;
	}

	@Override
	public void setHeader(PacketHeaderV11x header) {
		this.header = header;
	}

	// Packet Size
	@Override
	public int getSize() {
		// Each field takes one byte on the wire, so three is added to the header length.
		return header.getLength() + 1 + 1 + 1;
	}

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof SetPixelFormatPacket))
			return false;
		SetPixelFormatPacket thatPacket = (SetPixelFormatPacket) that;

		boolean equal = true;

		equal = equal && header.equals(thatPacket.header);
		equal = equal && colorDepth == thatPacket.colorDepth;
		equal = equal && pixelType == thatPacket.pixelType;
		equal = equal && extraData.equals(thatPacket.extraData);

		return equal;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStream os) throws IOException {
		header.writeTo(os);

		// The cast keeps only the low 8 bits, so 257 is written as 1.
		os.writeByte((byte) colorDepth);
		os.writeByte((byte) pixelType);
		extraData.write(os);
	}

	public void readFrom(LittleEndianInputStreamV11x is) throws IOException {
		header.readFrom(is);

		// Masking reads the byte as unsigned, so 0xFF becomes 255 rather than -1, matching what
		// writeTo stored.
		colorDepth = is.readByte() & 0x000000FF;
		pixelType = is.readByte() & 0x000000FF;
		extraData.read(is);
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ ((Integer) colorDepth).hashCode()
				^ ((Integer) pixelType).hashCode() ^ extraData.hashCode();
	}

	@Override
	public String toString() {
		return "PacketSetPixelFormat( " + header.toString() + "ENUM[ "
				+ colorDepth + " ]ENUM[ " + pixelType + " ]"
				+ extraData.toString() + " )";
	}
}
