package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Server audio packet (PacketServerAudio).
 * 
 */
public class ThemePacket extends KeyboardPacket{

	/**
	 * the header of the packet
	 */
	public Header header = new Header();

	/**
	 * the info about the sample rate
	 */
	public UInt32 requestId = new UInt32();

	/**
	 * the mode of the packet
	 */
	public int durationHint = 1;

	/**
	 * the audio format of the packet
	 */
	public int uid = 1;

	/**
	 * the volume info of the packet
	 */
	public UInt16 flags = new UInt16();

	public ThemePacket() {
		// Command 58 marks this packet type in the header.
		header.type = 58;
	}

	@Override
	public Header getHeader() {
		return header;
	}

	@Override
	public void applyHeader(Header header) {
		this.header = header;
	}

	@Override
	public int getBodyLength() {
		// Header plus 4 bytes sample info, 1 byte mode, 1 byte format and 2 bytes volume, which is
		// the header plus 8.
		return header.getSize() + 4 + 1 + 1 + 2;
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof ThemePacket)) {
			return false;
		}
		ThemePacket otherObject = (ThemePacket) another;
		return ((header.equals(otherObject.header))
				&& (requestId.equals(otherObject.requestId))
				&& ((durationHint == otherObject.durationHint)
						&& (uid == otherObject.uid) && (flags
							.equals(otherObject.flags))));
	}

	@Override
	public void writeBody(PacketDataWriter stream)
			throws IOException {
		// Must stay in the same order as readFrom.
		header.writeTo(stream);
		requestId.writeTo(stream);
		// Mode and format are single bytes. readFrom masks them with 0xff, so values read back are
		// 0 to 255.
		stream.writeByte((byte) durationHint);
		stream.writeByte((byte) uid);
		flags.writeTo(stream);
	}

	public void readFrom(PacketDataReader stream) throws IOException {
		header.readFrom(stream);
		requestId.readFrom(stream);
		durationHint = stream.readByte() & 0xff;
		uid = stream.readByte() & 0xff;
		flags.readFrom(stream);
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ requestId.hashCode()
				^ ((Integer) durationHint).hashCode() ^ ((Integer) uid).hashCode()
				^ flags.hashCode();
	}

	@Override
	public String toString() {
		return "PacketServerAudio( " + header.toString()
				+ requestId.toString() + "ENUM[ " + durationHint
				+ " ]" + "ENUM[ " + uid + " ]"
				+ flags.toString() + " )";
	}

}
