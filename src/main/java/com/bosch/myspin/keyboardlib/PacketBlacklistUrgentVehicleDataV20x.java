/*
 * A blacklist packet made of a Header and a UInt32 value, created with type 0x38. writeBody and
 * readFrom handle the header and then the value, and getBodyLength counts the header plus the
 * value's 4 bytes. The header and the value are both public fields, so callers set blacklistData
 * directly before writing. equals and hashCode both depend on the two fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PacketBlacklistUrgentVehicleData
 */
public class PacketBlacklistUrgentVehicleDataV20x extends KeyboardPacket {
	/**
	 * returns the header
	 */
	@Override
	public Header getHeader() {
		return header;
	}

	@Override
	public void applyHeader(Header header) {
		// The passed object is kept itself, so if its type differs, it replaces 0x38.
		this.header = header;
	}

	@Override
	public int getBodyLength() {
		// Header length plus the fixed 4-byte blacklist value; this must change if blacklistData's
		// width changes.
		return header.getSize() + 4; // 4 is the length of the blacklisteddata
	}

	/**
	 * contains the basic data about the packet
	 */
	public Header header = new Header();

	/**
	 * the blacklisted data
	 */
	public UInt32 blacklistData = new UInt32();

	/**
	 * creates a new PacketBlacklistUrgentVehicleData
	 */
	public PacketBlacklistUrgentVehicleDataV20x() {
		// 0x38 is the type code parse uses for blacklist urgent vehicle data.
		header.type = (byte) 0x38;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PacketBlacklistUrgentVehicleDataV20x)) {
			return false;
		}
		PacketBlacklistUrgentVehicleDataV20x otherKey = (PacketBlacklistUrgentVehicleDataV20x) obj;
		// Compares the two fields with equals, so packets holding distinct but equal header and
		// value objects match.
		return header.equals(otherKey.header) && blacklistData.equals(otherKey.blacklistData);
	}

	@Override
	public void writeBody(PacketDataWriter out) throws IOException {
		// Header first, then the 4-byte value, matching the order in readFrom.
		header.writeTo(out);
		blacklistData.writeTo(out);
	}

	/**
	 * gets the current data from the serialized packet
	 * 
	 * @param in
	 *            the reader of the serialized packet
	 * @throws IOException
	 *             if it did not work
	 */
	public void readFrom(PacketDataReader in) throws IOException {
		// Reads the header too, so the stream must be positioned at the packet start, as parse
		// does after rewinding.
		header.readFrom(in);
		blacklistData.readFrom(in);
	}

	@Override
	public int hashCode() {
		// XOR of the two hashes: equal headers and values give equal results as long as both types
		// hash by content. 0x38 is 56, the same type number the V12x blacklist packet uses.
		return header.hashCode() ^ blacklistData.hashCode();
	}

	@Override
	public String toString() {
		return "PacketBlacklistUrgentVehicleData( " + header.toString() + blacklistData.toString() + " )";
	}
}
