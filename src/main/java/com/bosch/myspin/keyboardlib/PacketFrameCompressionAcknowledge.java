/*
 * Holds an acknowledge packet made of a header, whose type the constructor sets to 0x18, followed
 * by one status byte. Size, serialization, equality, hashing and text all cover exactly these two
 * parts, with the header first.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketFrameCompressionAcknowledge extends PacketV10x {

	public PacketHeader frameHeader = new PacketHeader();
		
	/** Result of the frame compression setup. */
	public int status = 0;
	
	public PacketFrameCompressionAcknowledge() {

		frameHeader.type = 0x18;
	}
	
	@Override
	public PacketHeader getHeader() {
		return frameHeader;
	}

	@Override
	public void setHeader(PacketHeader header) {
		this.frameHeader = header;
	}

	@Override
	public int getSize() {
		return frameHeader.getSize() + 1;
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof PacketFrameCompressionAcknowledge))
			return false;

		PacketFrameCompressionAcknowledge other = (PacketFrameCompressionAcknowledge)obj;

		boolean headerEqual = this.frameHeader.equals(other.frameHeader);

		boolean protocolVersionEqual = (this.status == other.status);

		return headerEqual && protocolVersionEqual;
	}

	@Override
	public void write(LittleEndianOutputStream out) throws IOException {
		
		frameHeader.writeTo(out);
		
		// Only the low byte of status goes out, and read masks it back into 0 to 255, so a status
		// of 300 is written as 44.
		out.writeByte((byte)(status & 0xFF));
	}

	public void read(LittleEndianInputStream in) throws IOException {

		frameHeader.readFrom(in);
		
		this.status = in.readByte() & 0xFF;
	}

	@Override
	public int hashCode() {
		// Combines the same two parts that equals compares, so equal packets get equal hashes.
		int local_hashcode = frameHeader.hashCode();

		local_hashcode ^= Integer.valueOf(status).hashCode();

		return local_hashcode;
	}

	@Override
	public String toString() {
		String result = "PacketFrameCompressionAcknowledge(";
		
		result += " " + frameHeader.toString();
		result += "ENUM[ " + status + " ]";
		result += " )";

		return result;
	}
}
