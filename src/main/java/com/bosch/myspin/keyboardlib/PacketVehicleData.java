package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketVehicleData extends Packet {

	public BlockHealthData header = new BlockHealthData();

	public UInt32Value speedData = new UInt32Value();

	public IconFormat gearData = new IconFormat();

	public PacketVehicleData() {

		header.type = 0x37;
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
		// The fixed 4 bytes are speedData. The gear part takes its own reported size.
		return header.getSize() + 4 + gearData.getSize();
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof PacketVehicleData))
			return false;

		PacketVehicleData other = (PacketVehicleData)obj;

		boolean headerEqual = this.header.equals(other.header);

		boolean speedDataEqual = this.speedData.equals(other.speedData);

		boolean gearDataEqual = this.gearData.equals(other.gearData);

		return headerEqual && speedDataEqual && gearDataEqual;
	}

	@Override
	public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {

		header.writeTo(out);

		// Write order is header, speed, then gear, and readFrom must follow the same order.
		speedData.write(out);

		gearData.writeTo(out);
	}

	public void readFrom(LittleEndianInputStream in) throws IOException {

		header.readFrom(in);

		speedData.read(in);

		gearData.readFrom(in);
	}

	@Override
	public int hashCode() {
		int local_hashcode = header.hashCode();

		// These values are combined with XOR, so equal parts can cancel each other out.
		local_hashcode ^= speedData.hashCode();
		local_hashcode ^= gearData.hashCode();

		return local_hashcode;
	}

	@Override
	public String toString() {
		String result = "PacketVehicleData(";
		result += " " + header.toString();
		result += speedData.toString();
		result += gearData.toString();
		result += " )";

		return result;
	}
}
