/*
 * Carries a type-63 (0x3F) packet in the 1.1.x format: a PacketHeaderV11x followed by one
 * session-status byte and one voice-status byte, both starting at 0. getSize is the header length
 * plus 2, which matches what writeTo produces. readFrom reads both bytes into locals before
 * assigning them. If the second read throws, neither status field has changed, although the header
 * has already been overwritten. equals and hashCode use the header and both statuses.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientVoiceSessionStatusV11x extends AbstractPacket {

	public PacketHeaderV11x frameHeader = new PacketHeaderV11x();

	public int sessionStatus = 0x00;

	public int voiceStatus = 0x00;

	public PacketClientVoiceSessionStatusV11x() {
		frameHeader.type = 0x3F;
	}

	@Override
	public PacketHeaderV11x getHeader() {
		return frameHeader;
	}

	@Override
	public void setHeader(PacketHeaderV11x header) {
		this.frameHeader = header;
	}

	@Override
	public int getSize() {

		// The body is two bytes after the header: one for sessionStatus and one for voiceStatus.
		return frameHeader.getLength() + 1 + 1; // 1 Byte fpr sessionStatus + 1 byte for voiceStatus
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof PacketClientVoiceSessionStatusV11x))
			return false;

		PacketClientVoiceSessionStatusV11x other = (PacketClientVoiceSessionStatusV11x)obj;

		return this.frameHeader.equals(other.frameHeader)
				&& this.sessionStatus == other.sessionStatus
				&& this.voiceStatus == other.voiceStatus;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStream dos) throws IOException {

		frameHeader.writeTo(dos);

		// The field order here must match readFrom.
		dos.writeByte((byte)(sessionStatus & 0xff));

		// Each status is masked and cast so that only its low eight bits go out. A voiceStatus of
		// 256, for example, is written as 0.
		dos.writeByte((byte)(voiceStatus & 0xff));
	}

	public void readFrom(LittleEndianInputStreamV11x dis) throws IOException {

		frameHeader.readFrom(dis);

		// Both statuses are masked to 0 to 255 before being stored.
		int session = dis.readByte() & 0xff;
		int voice = dis.readByte() & 0xff;

		this.sessionStatus = session;
		this.voiceStatus = voice;
}

	@Override
	public int hashCode() {
		int local_hashcode = frameHeader.hashCode();

		// Equal sessionStatus and voiceStatus values cancel each other out in this XOR. For
		// example, 3 and 3 add nothing to the header hash.
		local_hashcode ^= Integer.valueOf(sessionStatus).hashCode();
		local_hashcode ^= Integer.valueOf(voiceStatus).hashCode();

		return local_hashcode;
	}

	@Override
	public String toString() {
		String result = "PacketClientVoiceSessionStatus(";

		result += " " + frameHeader.toString();
		// ENUM[ ] wraps each status, and no space separates it from the header text.
		result += "ENUM[ " + sessionStatus + " ]";
		result += "ENUM[ " + voiceStatus + " ]";
		result += " )";

		return result;
	}
}
