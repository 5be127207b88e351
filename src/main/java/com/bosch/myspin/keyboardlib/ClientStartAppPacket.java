/*
 * Models the start-app client packet as four parts: header, app info, arguments and extras. The
 * constructor tags the header with type 73. writeTo and readFrom walk the parts in that same
 * order, so the byte layout round-trips, and getSize adds up the sizes of the four parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client packet starting an app (PacketClientStartApp).
 * 
 */
public class ClientStartAppPacket extends Packet{

	/**
	 * the header of the packet
	 */
	public BlockHealthData header = new BlockHealthData();

	/**
	 * the info about the app
	 */
	public IconFormat appInfo = new IconFormat();

	/**
	 * the app arguments
	 */
	public AppParameter appArgs = new AppParameter();

	/**
	 * the app extras
	 */
	public AppParameter appExtras = new AppParameter();
	
	public ClientStartAppPacket() {
		// Type 73 identifies this packet; setHeader replaces the whole header, type included.
		header.type = 73;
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
		return header.getSize() + appInfo.getSize()
				+ appArgs.getSize() + appExtras.getSize();
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof ClientStartAppPacket)) {
			return false;
		}
		ClientStartAppPacket otherObject = (ClientStartAppPacket) another;
		// Equal parts give equal XOR hashes in hashCode, so equals and hashCode agree.
		return ((this.header.equals(otherObject.header))
				&& (appInfo.equals(otherObject.appInfo))
				&& (appArgs.equals(otherObject.appArgs))
				&& (appExtras.equals(otherObject.appExtras)));
	}

	@Override
	public void writeTo(LittleEndianDataOutputStreamV12x stream)
			throws IOException {
		header.writeTo(stream);
		appInfo.writeTo(stream);
		appArgs.writeTo(stream);
		appExtras.writeTo(stream);
	}

	public void readFrom(LittleEndianInputStream stream) throws IOException {
		// Must mirror the order in writeTo; reading the parts in another order would assign bytes
		// to the wrong parts.
		header.readFrom(stream);
		appInfo.readFrom(stream);
		appArgs.readFrom(stream);
		appExtras.readFrom(stream);
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ appInfo.hashCode()
				^ appArgs.hashCode()
				^ appExtras.hashCode();
	}

	@Override
	public String toString() {
		return "PacketClientStartApp( " + header.toString()
				+ appInfo.toString() + appArgs.toString()
				+ appExtras.toString() + " )";
	}

}
