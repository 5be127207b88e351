package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Packet2 extends Packet3 {

	public Packet2() {
		header = new PacketHeader();
		// Type 11 is the client init type that the state machine expects in state 2.
		header.type = 11;
	}

	public PacketHeader header;
	public EncodedString deviceInfo = new EncodedString();
	public UInt16 screenInfo = new UInt16();
	public UInt16 touchInfo = new UInt16();
	public int modeFlag = 0;
	public int layoutType = 2;
	public int keyboardType = 1;

	public UInt32Value2 extraInfo = new UInt32Value2();

	@Override
	public PacketHeader getHeader() {
		return header;

	}

	@Override
	public void setHeader(final PacketHeader aHeader) {
		header = aHeader;
	}

	@Override
	public int getSize() {
		// Two UInt16 fields take 2 bytes each, three one-byte fields follow, and extraInfo takes 4
		// bytes. For example, a 10-byte deviceInfo gives the header length + 21.
		return header.getLength() + deviceInfo.getSize() + 2 + 2 + 1 + 1 + 1 + 4;
	}

	@Override
	public boolean equals(Object obj) {
		// false if obj and this aren't the same
		if (!(obj instanceof Packet2)) {
			return false;
		}

		Packet2 pack = (Packet2) obj;
		boolean result = true;

		result = result && header.equals(pack.header);
		result = result && deviceInfo.equals(pack.deviceInfo);
		result = result && screenInfo.equals(pack.screenInfo);
		result = result && touchInfo.equals(pack.touchInfo);
		result = result && modeFlag == pack.modeFlag;
		result = result && layoutType == pack.layoutType;
		result = result && keyboardType == pack.keyboardType;
		result = result && extraInfo.equals(pack.extraInfo);

		return result;
	}

	@Override
	public void write(LittleEndianOutputStream to) throws IOException {
		header.writeTo(to);
		deviceInfo.writeTo(to);
		screenInfo.writeTo(to);
		touchInfo.writeTo(to);
		// Each of these fields is written as one byte, so values above 255 are truncated. Writes
		// must stay in the same order as read.
		to.writeByte((byte) modeFlag);
		to.writeByte((byte) layoutType);
		to.writeByte((byte) keyboardType);
		extraInfo.writeTo(to);
	}

	public void read(LittleEndianInputStream from) throws IOException {
		header.readFrom(from);
		deviceInfo.readFrom(from);
		screenInfo.readFrom(from);
		touchInfo.readFrom(from);
		// Masking with 0xFF keeps the values in the range 0 to 255.
		modeFlag = (from.readByte() & 0xFF);
		layoutType = (from.readByte() & 0xFF);
		keyboardType = (from.readByte() & 0xFF);
		extraInfo.read(from);
	}

	@Override
	public int hashCode() {
		// This uses the same fields as equals, so equal packets hash alike.
		return header.hashCode() ^ deviceInfo.hashCode() ^ screenInfo.hashCode() ^ touchInfo.hashCode() ^ ((Integer) modeFlag).hashCode() ^ ((Integer) layoutType).hashCode() ^ ((Integer) keyboardType).hashCode() ^ extraInfo.hashCode();
	}

	@Override
	public String toString() {
		return "PacketClientInit( " + header.toString() + deviceInfo.toString() + screenInfo.toString() + touchInfo.toString() + "ENUM[ " + modeFlag + " ]" + "ENUM[ " + layoutType + " ]" + "ENUM[ " + keyboardType + " ]" + extraInfo.toString() + " )";
	}
}
