/*
 * Models one type-55 packet as a replaceable header, a 32-bit body and an encoded string trailer.
 * writeTo and readFrom walk the three parts in one fixed sequence on the little-endian streams,
 * and getSize reports the bytes writeTo emits. equals, hashCode and toString each combine all
 * three parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Vehicle data packet of type 55: header, a 32-bit body, then an encoded string.
 */
public class PacketVehicleDataV11x extends AbstractPacket {
   public PacketHeaderV11x header = new PacketHeaderV11x();
   public UInt32V11x body = new UInt32V11x();
   public EncodedStringV11x trailer = new EncodedStringV11x();

   public PacketVehicleDataV11x() {
      // Only the default header gets type 55; a header passed to setHeader keeps whatever type it
      // already carries.
      this.header.type = 55;
   }

   @Override
   public int getSize() {
      // Header length plus 4 bytes for the body plus the string's encoded size.
      return this.header.getLength() + 4 + this.trailer.getSize();
   }

   @Override
   public boolean equals(Object other) {
      // A null argument fails the instanceof test, so equals returns false rather than throwing.
      boolean result = other instanceof PacketVehicleDataV11x;
      if(false == result) {
         return false;
      } else {
         PacketVehicleDataV11x packet = (PacketVehicleDataV11x)other;
         result = this.header.equals(packet.header);
         result = result && this.body.equals(packet.body);
         result = result && this.trailer.equals(packet.trailer);
         return result;
      }
   }

   @Override
   public void writeTo(LittleEndianDataOutputStream os) throws IOException {
      // Fields are written and read in the same order; changing one order breaks the other.
      this.header.writeTo(os);
      this.body.write(os);
      this.trailer.writeTo(os);
   }

   public void readFrom(LittleEndianInputStreamV11x is) throws IOException {
      this.header.readFrom(is);
      this.body.read(is);
      this.trailer.readFrom(is);
   }

   @Override
   public int hashCode() {
      // XOR of the three part hashes, covering the same parts equals compares, so equal packets
      // always hash alike.
      return this.header.hashCode() ^ this.body.hashCode() ^ this.trailer.hashCode();
   }

   @Override
   public String toString() {
      return "PacketVehicleData( " + this.header.toString() + this.body.toString() + this.trailer.toString() + " )";
   }

   @Override
   public PacketHeaderV11x getHeader() {
      return this.header;
   }

   @Override
   public void setHeader(PacketHeaderV11x header) {
      this.header = header;
   }
}
