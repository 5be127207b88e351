/*
 * Models the custom-data server packet: a header, a one-byte mode, a 16-bit prefix, a 16-bit
 * length and that many payload bytes. writeTo and readFrom handle the fields in this order.
 * getSize, equals and hashCode take the payload length from lengthInfo rather than from the array.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Server packet carrying custom data (PacketServerCustomData).
 *
 */
public class CustomDataPacket extends AbstractPacket{

	/**
	 * the header of the packet
	 */
	public PacketHeaderV11x header = new PacketHeaderV11x();

	/**
	 * the mode of the custom data
	 */
	public int mode = 1;

	/**
	 * the prefix of the packet
	 */
	public UInt16Field prefix = new UInt16Field();

	/**
	 * the length of the payload
	 */
	public UInt16Field lengthInfo = new UInt16Field();

	/**
	 * the payload associated with this packet
	 */
	public byte[] payload = null;

	public CustomDataPacket() {
		// Type 68 identifies this packet in its header.
		header.type = 68;
	}

	@Override
	public PacketHeaderV11x getHeader() {
		return header;
	}

	@Override
	public void setHeader(PacketHeaderV11x header) {
		this.header = header;
	}
	
	@Override
	public int getSize() {
		// Header length, 1 byte for mode, 2 bytes for prefix, 2 bytes for length, then the
		// payload; with lengthInfo 10 this is the header length plus 15.
		return header.getLength() + 1
				+ 2 + 2 + lengthInfo.getUnsignedValue() * 1;
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof CustomDataPacket)) {
			return false;
		}
		boolean equals;
		CustomDataPacket otherObject = (CustomDataPacket) another;
		equals = ((header.equals(otherObject.header))
				&& (mode == otherObject.mode) && prefix
				.equals(otherObject.prefix) && lengthInfo
				.equals(otherObject.lengthInfo));

		// Only the first lengthInfo bytes are compared, so any bytes beyond that in a larger array
		// do not matter.
		for (int i = 0; i < lengthInfo.getUnsignedValue() && equals; ++i) {
			equals = equals && (payload[i] == otherObject.payload[i]);
		}
		return equals;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStream stream)
			throws IOException {
		header.writeTo(stream);
		stream.writeByte((byte) mode);
		prefix.write(stream);
		lengthInfo.write(stream);
		if (payload != null){
			stream.write(payload, 0, lengthInfo.getUnsignedValue());
		}
	}

	public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
		header.readFrom(stream);
		mode = stream.readByte() & 0xff;
		prefix.read(stream);
		lengthInfo.read(stream);
		// The existing array is reused when it is long enough, so payload may hold stale bytes
		// past lengthInfo.
		if (payload == null || payload.length < lengthInfo.getUnsignedValue()) {
			payload = new byte[lengthInfo.getUnsignedValue()];
		}
		stream.read(payload, 0, lengthInfo.getUnsignedValue());
	}

	@Override
	public int hashCode() {
		int hash = header.hashCode() ^ ((Integer) mode).hashCode()
				^ prefix.hashCode()
				^ lengthInfo.hashCode();
		for (int i = 0; payload != null && i < lengthInfo.getUnsignedValue(); ++i) {
			hash = 31 * hash + payload[i];
		}
		return hash;
	}

	@Override
	public String toString() {
		return "PacketServerCustomData( " + header.toString() + "ENUM[ "
				+ mode+ " ]"+ prefix.toString()
				+ lengthInfo.toString() +  " )";
	}
	
}
