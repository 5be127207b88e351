/*
 * Carries a voice-support-info message: a header, then mode and flags as one unsigned byte each,
 * written and read in that order. getSize counts the header's size plus those two bytes, and
 * equals and hashCode compare all three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class ClientVoiceSupportInfoPacket extends PacketV10x
{
  public PacketHeader header = new PacketHeader();
  
  public int mode;
  public int flags;
  
  public ClientVoiceSupportInfoPacket()
  {
    this.mode = 0;
    this.flags = 0;
    
    // Only new packets get this type. read replaces the header, type included, with the one from
    // the stream.
    this.header.type = 61;
  }
  
  @Override
  public PacketHeader getHeader()
  {
    return this.header;
  }
  
  @Override
  public void setHeader(PacketHeader header)
  {
    this.header = header;
  }
  
  @Override
  public int getSize()
  {
    return this.header.getSize() + 1 + 1;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof ClientVoiceSupportInfoPacket)) {
      return false;
    }
    ClientVoiceSupportInfoPacket p = (ClientVoiceSupportInfoPacket)other;
    return (this.header.equals(p.header)) && (this.mode == p.mode) && (this.flags == p.flags);
  }
  
  @Override
  public void write(LittleEndianOutputStream os)
    throws IOException
  {
    this.header.writeTo(os);
    os.writeByte((byte)this.mode);
    os.writeByte((byte)this.flags);
  }
  
  public void read(LittleEndianInputStream is)
    throws IOException
  {
    this.header.readFrom(is);
    
    this.mode = (is.readByte() & 0xFF);
    // Masking with 0xFF keeps each value in 0..255, so a flags byte of 0xFF reads as 255 rather
    // than -1.
    this.flags = (is.readByte() & 0xFF);
  }
  
  @Override
  public int hashCode()
  {
    return this.header.hashCode() ^ Integer.valueOf(this.mode).hashCode() ^ Integer.valueOf(this.flags).hashCode();
  }
  
  @Override
  public String toString()
  {
    return "PacketClientVoiceSupportInfo( " + this.header.toString() + "ENUM[ " + this.mode + " ]" + "ENUM[ " + this.flags + " ]" + " )";
  }
}
