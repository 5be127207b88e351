/*
 * Carries a touch event as a header, a touch position and a 32-bit extra value, written and read
 * in that order. getSize adds the header and position sizes to 4 bytes for the extra value, and
 * equals compares all three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class TouchEventPacket extends Packet
{
  public BlockHealthData header = new BlockHealthData();
  
  public TouchPosition touch = new TouchPosition();
  public UInt32Value extra = new UInt32Value();
  
  public TouchEventPacket()
  {
    // Only new packets get this type. readFrom replaces the header, type included, with the one
    // from the stream.
    this.header.type = 33;
  }
  
  @Override
  public BlockHealthData getHeader()
  {
    return this.header;
  }
  
  @Override
  public void setHeader(BlockHealthData header)
  {
    this.header = header;
  }
  
  @Override
  public int getSize()
  {
    return this.header.getSize() + this.touch.getSize() + 4;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof TouchEventPacket)) {
      return false;
    }
    TouchEventPacket p = (TouchEventPacket)other;
    return (this.header.equals(p.header)) && (this.touch.equals(p.touch)) && (this.extra.equals(p.extra));
  }
  
  @Override
  public void writeTo(LittleEndianDataOutputStreamV12x os)
    throws IOException
  {
    this.header.writeTo(os);
    this.touch.writeTo(os);
    this.extra.write(os);
  }
  
  public void readFrom(LittleEndianInputStream is)
    throws IOException
  {
    this.header.readFrom(is);
    this.touch.readFrom(is);
    // The extra value is read last, matching the order writeTo uses.
    this.extra.read(is);
  }
  
  @Override
  public int hashCode()
  {
    // XOR of the three field hashes, consistent with equals comparing the same fields.
    return this.header.hashCode() ^ this.touch.hashCode() ^ this.extra.hashCode();
  }
  
  @Override
  public String toString()
  {
    return "PacketTouchEvent( " + this.header.toString() + this.touch.toString() + this.extra.toString() + " )";
  }
}
