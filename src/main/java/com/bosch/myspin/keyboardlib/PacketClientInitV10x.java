/*
 * Builds and parses the protocol 1.0.x client-init record. It holds a header of type 11, an
 * encoded name, two 16-bit sizes, three one-byte settings and 4-byte capabilities. write and read
 * walk the fields in one fixed order, and getSize sums the same fields. equals, hashCode and
 * toString cover all of them.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientInitV10x extends PacketV10x {

	public PacketClientInitV10x() {
		// The header field has no initializer, so it must be built here; the other fields are
		// already set by their initializers before this body runs.
		header = new PacketHeader();
		// Type 11 is the client init type that the state machine expects in state 2.
		header.type = 11;
	}

	public PacketHeader header;
	/**
	 * Its encoded size varies and is taken from name.getSize in getSize.
	 */
	public EncodedString name = new EncodedString();
	public UInt16V10x width = new UInt16V10x();
	public UInt16V10x height = new UInt16V10x();
	public int compressionType = 0;
	/**
	 * pixelFormat defaults to 2 and pixelEndianness to 1; each goes out as one byte unless
	 * changed.
	 */
	public int pixelFormat = 2;
	public int pixelEndianness = 1;

	/**
	 * Counted as 4 bytes in getSize.
	 */
	public UInt32ValueV10x capabilities = new UInt32ValueV10x();

	@Override
	public PacketHeader getHeader() {
		return header;

	}

	@Override
	public void setHeader(final PacketHeader header) {
		// The caller's header replaces the one typed 11.
		this.header = header;
	}

	@Override
	public int getSize() {
		// Two UInt16V10x fields take 2 bytes each, three one-byte fields follow, and capabilities takes 4
		// bytes. For example, a 10-byte name gives the header length + 21.
		return header.getSize() + name.getSize() + 2 + 2 + 1 + 1 + 1 + 4;
	}

	@Override
	public boolean equals(Object obj) {
		// false if obj and this aren't the same
		if (!(obj instanceof PacketClientInitV10x)) {
			return false;
		}

		PacketClientInitV10x pack = (PacketClientInitV10x) obj;
		boolean result = true;

		// result turns false at the first field that differs and stays false.
		result = result && header.equals(pack.header);
		result = result && name.equals(pack.name);
		result = result && width.equals(pack.width);
		result = result && height.equals(pack.height);
		result = result && compressionType == pack.compressionType;
		result = result && pixelFormat == pack.pixelFormat;
		result = result && pixelEndianness == pack.pixelEndianness;
		result = result && capabilities.equals(pack.capabilities);

		return result;
	}

	@Override
	public void write(LittleEndianOutputStream to) throws IOException {
		// Header, name, width and height go first; read takes them in this same order.
		header.writeTo(to);
		name.writeTo(to);
		width.writeTo(to);
		height.writeTo(to);
		// Each of these fields is written as one byte, so values above 255 are truncated. Writes
		// must stay in the same order as read.
		to.writeByte((byte) compressionType);
		to.writeByte((byte) pixelFormat);
		to.writeByte((byte) pixelEndianness);
		// capabilities is the last field, so it is also the last read.
		capabilities.writeTo(to);
	}

	public void read(LittleEndianInputStream from) throws IOException {
		// Each field object is filled in place rather than replaced.
		header.readFrom(from);
		name.readFrom(from);
		width.readFrom(from);
		height.readFrom(from);
		// Masking with 0xFF keeps the values in the range 0 to 255.
		compressionType = (from.readByte() & 0xFF);
		pixelFormat = (from.readByte() & 0xFF);
		pixelEndianness = (from.readByte() & 0xFF);
		// Read last, matching the last write.
		capabilities.readFrom(from);
	}

	@Override
	public int hashCode() {
		// This uses the same fields as equals, so equal packets hash alike.
		return header.hashCode() ^ name.hashCode() ^ width.hashCode() ^ height.hashCode() ^ ((Integer) compressionType).hashCode() ^ ((Integer) pixelFormat).hashCode() ^ ((Integer) pixelEndianness).hashCode() ^ capabilities.hashCode();
	}

	@Override
	public String toString() {
		// Each one-byte setting is shown in its own ENUM brackets.
		return "PacketClientInit( " + header.toString() + name.toString() + width.toString() + height.toString() + "ENUM[ " + compressionType + " ]" + "ENUM[ " + pixelFormat + " ]" + "ENUM[ " + pixelEndianness + " ]" + capabilities.toString() + " )";
	}
}
