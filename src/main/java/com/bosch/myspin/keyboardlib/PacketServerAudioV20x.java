/*
 * Models the 2.0.x server audio packet: a header, a four-byte request id, one-byte focus type and
 * purpose, and two-byte flags. New instances have header type 58 and focusType and purpose of 1.
 * writeBody and readFrom move the five fields in one fixed order, and getBodyLength counts them as
 * the header size plus 8. equals and hashCode use exactly these fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Server audio packet (PacketServerAudio).
 * 
 */
public class PacketServerAudioV20x extends KeyboardPacket{

	/**
	 * the header of the packet
	 */
	public Header header = new Header();

	/**
	 * the request id of the audio focus request
	 */
	public UInt32 requestId = new UInt32();

	/**
	 * the focus type (AudioControl value)
	 */
	public int focusType = 1;

	/**
	 * the purpose of the requested audio
	 */
	public int purpose = 1;

	/**
	 * the flags of the packet
	 */
	public UInt16 flags = new UInt16();

	public PacketServerAudioV20x() {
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
		// Header plus 4 bytes request id, 1 byte focus type, 1 byte purpose and 2 bytes flags, which is
		// the header plus 8.
		return header.getSize() + 4 + 1 + 1 + 2;
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof PacketServerAudioV20x)) {
			return false;
		}
		PacketServerAudioV20x otherObject = (PacketServerAudioV20x) another;
		// All five fields must match; && stops at the first difference.
		return ((header.equals(otherObject.header))
				&& (requestId.equals(otherObject.requestId))
				&& ((focusType == otherObject.focusType)
						&& (purpose == otherObject.purpose) && (flags
							.equals(otherObject.flags))));
	}

	@Override
	public void writeBody(PacketDataWriter stream)
			throws IOException {
		// Must stay in the same order as readFrom.
		header.writeTo(stream);
		// The request id comes right after the header; its writeTo must produce the 4 bytes that
		// getBodyLength counts.
		requestId.writeTo(stream);
		// Focus type and purpose are single bytes. readFrom masks them with 0xff, so values read back are
		// 0 to 255.
		stream.writeByte((byte) focusType);
		stream.writeByte((byte) purpose);
		// The flags go last and add the 2 bytes counted in getBodyLength.
		flags.writeTo(stream);
	}

	public void readFrom(PacketDataReader stream) throws IOException {
		header.readFrom(stream);
		requestId.readFrom(stream);
		// For example, a read byte of -2 becomes 254.
		focusType = stream.readByte() & 0xff;
		purpose = stream.readByte() & 0xff;
		flags.readFrom(stream);
	}

	@Override
	public int hashCode() {
		// A boxed Integer's hashCode is the int value itself, so focusType and purpose join the
		// XOR of the field hashes as their plain values.
		return header.hashCode() ^ requestId.hashCode()
				^ ((Integer) focusType).hashCode() ^ ((Integer) purpose).hashCode()
				^ flags.hashCode();
	}

	@Override
	public String toString() {
		return "PacketServerAudio( " + header.toString()
				+ requestId.toString() + "ENUM[ " + focusType
				+ " ]" + "ENUM[ " + purpose + " ]"
				+ flags.toString() + " )";
	}

}
