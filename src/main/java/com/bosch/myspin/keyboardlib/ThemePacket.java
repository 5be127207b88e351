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
	public UInt32 sampleInfo = new UInt32();

	/**
	 * the mode of the packet
	 */
	public int audioMode = 1;

	/**
	 * the audio format of the packet
	 */
	public int audioFormat = 1;

	/**
	 * the volume info of the packet
	 */
	public UInt16 volumeInfo = new UInt16();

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
				&& (sampleInfo.equals(otherObject.sampleInfo))
				&& ((audioMode == otherObject.audioMode)
						&& (audioFormat == otherObject.audioFormat) && (volumeInfo
							.equals(otherObject.volumeInfo))));
	}

	@Override
	public void writeBody(PacketDataWriter stream)
			throws IOException {
		// Must stay in the same order as readFrom.
		header.writeTo(stream);
		sampleInfo.writeTo(stream);
		// Mode and format are single bytes. readFrom masks them with 0xff, so values read back are
		// 0 to 255.
		stream.writeByte((byte) audioMode);
		stream.writeByte((byte) audioFormat);
		volumeInfo.writeTo(stream);
	}

	public void readFrom(PacketDataReader stream) throws IOException {
		header.readFrom(stream);
		sampleInfo.readFrom(stream);
		audioMode = stream.readByte() & 0xff;
		audioFormat = stream.readByte() & 0xff;
		volumeInfo.readFrom(stream);
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ sampleInfo.hashCode()
				^ ((Integer) audioMode).hashCode() ^ ((Integer) audioFormat).hashCode()
				^ volumeInfo.hashCode();
	}

	@Override
	public String toString() {
		return "PacketServerAudio( " + header.toString()
				+ sampleInfo.toString() + "ENUM[ " + audioMode
				+ " ]" + "ENUM[ " + audioFormat + " ]"
				+ volumeInfo.toString() + " )";
	}

}
