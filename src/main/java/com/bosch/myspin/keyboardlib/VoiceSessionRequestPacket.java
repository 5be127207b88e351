/*
 * Models the voice-session request server packet: a header, held in the field named payload,
 * followed by a one-byte mode. write and read handle them in that order, and getSize is the header
 * size plus 1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Server packet requesting a voice session (PacketServerVoiceSessionRequest).
 * 
 */
public class VoiceSessionRequestPacket extends PacketV10x{

	/**
	 * the requested voice session mode
	 */
	public int mode = 0;

	/**
	 * the header of the packet
	 */
	public PacketHeader payload = new PacketHeader();

	public VoiceSessionRequestPacket() {
		super();
		// Type 62 identifies this packet in its header.
		payload.type = 62;
	}

	@Override
	public PacketHeader getHeader() {
		return payload;
	}

	@Override
	public void setHeader(PacketHeader header) {
		payload = header;
	}

	@Override
	public int getSize() {
		return payload.getSize() + 1;
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof VoiceSessionRequestPacket)) {
			return false;
		}
		VoiceSessionRequestPacket otherObject = (VoiceSessionRequestPacket) another;
		return ((payload.equals(otherObject.payload))
						&& (mode == otherObject.mode));
	}

	@Override
	public void write(LittleEndianOutputStream stream) throws IOException {
		payload.writeTo(stream);
		// Only the low 8 bits of mode are written; for example, 300 goes out as 44.
		stream.writeByte((byte) mode);
	}

	public void read(LittleEndianInputStream stream) throws IOException {
		payload.readFrom(stream);
		// Masking with 0xff reads the byte as unsigned, 0 to 255.
		mode = stream.readByte() & 0xff;
	}

	@Override
	public int hashCode() {
		return payload.hashCode()
				^ ((Integer) mode).hashCode();
	}

	@Override
	public String toString() {
		return "PacketServerVoiceSessionRequest( " + payload.toString() + "ENUM[ "
				+ mode +  " ]" + " )";
	}

}
