/*
 * Pairs a BlockHealthData header with an AppInformationList payload and moves both over the
 * little-endian streams, header first. The packet's size is not fixed: it grows with whatever the
 * payload reports as its size. equals and hashCode combine the header and the payload, and
 * toString joins their own strings.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A packet whose header type is always set to 0x46 on construction. Its size is the header's fixed
 * size plus the payload size.
 */
public class PacketServerAppInfoV12x extends Packet {
	
	public BlockHealthData header;
	public AppInformationList payload;

	public PacketServerAppInfoV12x() {
		header = new BlockHealthData();
		payload = new AppInformationList();
		header.type = 0x46;
	}
	
	@Override
	public BlockHealthData getHeader() {
		return header;
	}

	@Override
	public void setHeader(BlockHealthData header) {
		this.header = header;
	}

	@Override
	public int getSize() {
		// The payload size varies with its contents, so this is only meaningful once the payload
		// is filled.
		return header.getSize() + payload.getSize();
	}

	public boolean equals(Object o) {
		if (!(o instanceof PacketServerAppInfoV12x)) return false;
		
		PacketServerAppInfoV12x other = (PacketServerAppInfoV12x)o;

		// Both parts must be equal; the list comparison is left to AppInformationList.equals.
		return header.equals(other.header) && payload.equals(other.payload);
	}

	@Override
	public void writeTo(LittleEndianDataOutputStreamV12x outputStream) throws IOException {
		header.writeTo(outputStream);
		// The payload follows the header directly, the order readFrom expects.
		payload.writeTo(outputStream);
	}

	/**
	 * Reads the header and then the payload, which is the same order that write uses.
	 */
	public void readFrom(LittleEndianInputStream inputStream) throws IOException {
		header.readFrom(inputStream);
		payload.readFrom(inputStream);
	}

	public int hashCode(){
		// XOR of the two part hashes, consistent with equals.
		return header.hashCode() ^ payload.hashCode();
	}

	public String toString() {
		String result = "PacketServerAppInfo( ";
		result += header.toString();
		result += payload.toString();
		result += " )";
		return result;
	}	
}
