/*
 * Packet made of a header and a non-touch configuration payload. writeBody emits the header and
 * then the payload, readFrom fills them in that same order, and getBodyLength adds their two
 * sizes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientDecoderCapabilities extends KeyboardPacket {
	
	public Header header;
	public NonTouchConfigurationV20x payload;
	
	public PacketClientDecoderCapabilities() {
		header = new Header();
		payload = new NonTouchConfigurationV20x();
		// New packets carry header type 15. applyHeader swaps in a different header object, so
		// after that the type is whatever that header holds.
		header.type = 15;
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
		return header.getSize() + payload.getSize();
	}

	public boolean equals(Object o) {
		if (!(o instanceof PacketClientDecoderCapabilities)) return false;
		
		PacketClientDecoderCapabilities other = (PacketClientDecoderCapabilities)o;

		return header.equals(other.header) && payload.equals(other.payload);
	}

	@Override
	public void writeBody(PacketDataWriter output) throws IOException {
		header.writeTo(output);
		payload.writeTo(output);
	}

	/**
	 * Fills the existing header and payload objects in place, in the same order that writeBody
	 * writes them.
	 */
	public void readFrom(PacketDataReader input) throws IOException {
		header.readFrom(input);
		payload.readFrom(input);
	}

	public int hashCode(){
		return header.hashCode() ^ payload.hashCode();
	}

	public String toString() {
		String result = "PacketClientDecoderCapabilities( ";
		result += header.toString();
		result += payload.toString();
		result += " )";
		return result;
	}
}
