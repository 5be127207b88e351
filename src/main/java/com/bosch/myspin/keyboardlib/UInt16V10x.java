/*
 * Keeps an unsigned 16-bit 1.0.x field in a signed short, read little-endian and written back
 * through LittleEndianOutputStream. The short holds the raw bits. toInt gives the unsigned view
 * and setValue truncates, so values from 0 to 65535 round-trip unchanged.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Unsigned 16-bit value held in a signed short.
 */
public class UInt16V10x {
   public short value;

   public UInt16V10x() {
      this.value = 0;
   }

   public void readFrom(LittleEndianInputStream is) throws IOException {
      // Read as little-endian.
      this.value = is.readLeShort();
   }

   public void writeTo(LittleEndianOutputStream os) throws IOException {
      os.writeShort(this.value);
   }

   public int toInt() {
      // Masks to 0 to 65535, e.g. a stored -1 reads as 65535.
      return this.value & '\uffff';
   }

   public void setValue(int value) {
      // Keeps the low 16 bits only, so 65536 becomes 0.
      this.value = (short)value;
   }

   @Override
   public boolean equals(Object o) {
      // Throws for null or another type instead of returning false.
      return this.value == ((UInt16V10x)o).value;
   }

   @Override
   public int hashCode() {
      // Hashes the raw short, which matches equals comparing the same short.
      Short sh = Short.valueOf(this.value);
      return sh.hashCode();
   }

   @Override
   public String toString() {
      // Prints the signed short, so values above 32767 show as negative.
      return "UInt16 ( " + this.value + " )";
   }
}
