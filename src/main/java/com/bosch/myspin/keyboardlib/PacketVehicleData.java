/*
 * Represents a packet made of a header, whose type the constructor sets to 0x37, then a key and a
 * value. Size, serialization, equality, hashing and text each walk these three parts in that same
 * order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketVehicleData extends Packet {

	public BlockHealthData header = new BlockHealthData();

	public UInt32Value dataKey = new UInt32Value();

	public IconFormat dataValue = new IconFormat();

	public PacketVehicleData() {

		header.type = 0x37;
	}

	@Override
	public BlockHealthData getHeader() {
		return header;
	}

	/**
	 * Replaces the header object itself, so the type written afterwards is the new header's, not
	 * the 0x37 set by the constructor.
	 */
	@Override
	public void setHeader(BlockHealthData header) {
		this.header = header;
	}

	@Override
	public int getSize() {
		// The fixed 4 bytes are dataKey. The value part takes its own reported size.
		return header.getSize() + 4 + dataValue.getSize();
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof PacketVehicleData))
			return false;

		PacketVehicleData other = (PacketVehicleData)obj;

		boolean headerEqual = this.header.equals(other.header);

		boolean dataKeyEqual = this.dataKey.equals(other.dataKey);

		boolean dataValueEqual = this.dataValue.equals(other.dataValue);

		return headerEqual && dataKeyEqual && dataValueEqual;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {

		header.writeTo(out);

		// Write order is header, key, then value, and readFrom must follow the same order.
		dataKey.write(out);

		dataValue.writeTo(out);
	}

	/**
	 * Reads into the field objects this packet already holds, so whatever they held before is
	 * overwritten by the stream's content.
	 */
	public void readFrom(LittleEndianInputStream in) throws IOException {

		header.readFrom(in);

		dataKey.read(in);

		dataValue.readFrom(in);
	}

	@Override
	public int hashCode() {
		int local_hashcode = header.hashCode();

		local_hashcode ^= dataKey.hashCode();
		local_hashcode ^= dataValue.hashCode();

		return local_hashcode;
	}

	/**
	 * Only the header text gets a leading space; the key and value texts follow it with no
	 * separator.
	 */
	@Override
	public String toString() {
		String result = "PacketVehicleData(";
		result += " " + header.toString();
		result += dataKey.toString();
		result += dataValue.toString();
		result += " )";

		return result;
	}
}
