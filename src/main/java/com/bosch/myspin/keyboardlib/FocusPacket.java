package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet of header type 52: address, options and extra data, then a one-byte mode that defaults to
 * 1.
 */
public class FocusPacket extends KeyboardPacket
{
  public Header header = new Header();
  
  public EncodedString3 address = new EncodedString3();
  public WGSPosition2 options = new WGSPosition2();
  public PlacemarkFields extra = new PlacemarkFields();
  public int mode = 1;
  
  public FocusPacket()
  {
    this.header.type = 52;
  }
  
  @Override
  public Header getHeader()
  {
    return this.header;
  }
  
  @Override
  public void applyHeader(Header h)
  {
    this.header = h;
  }
  
  @Override
  public int getBodyLength()
  {
    // The trailing 1 is the mode byte. The other parts report their own sizes.
    return this.header.getLength() + this.address.getSize() + this.options.getSize() + this.extra.getSize() + 1;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof FocusPacket)) {
      return false;
    }
    FocusPacket p = (FocusPacket)other;
    return (this.header.equals(p.header)) && (this.address.equals(p.address)) && (this.options.equals(p.options)) && (this.extra.equals(p.extra)) && (this.mode == p.mode);
  }
  
  @Override
  public void writeBody(PacketDataWriter os)
    throws IOException
  {
    // Stream order is header, address, options, extra, mode. readFrom must read in the same order
    // or every later field shifts.
    this.header.writeTo(os);
    this.address.write(os);
    this.options.writeTo(os);
    this.extra.writeTo(os);
    os.writeByte((byte)this.mode);
  }
  
  public void readFrom(PacketDataReader is)
    throws IOException
  {
    this.header.readFrom(is);
    this.address.read(is);
    this.options.readFrom(is);
    this.extra.readFrom(is);
    // Masked to 0..255. Modes above 255 do not survive a write and read round trip.
    this.mode = (is.readByte() & 0xFF);
  }
  
  @Override
  public int hashCode()
  {
    return this.header.hashCode() ^ this.address.hashCode() ^ this.options.hashCode() ^ this.extra.hashCode() ^ Integer.valueOf(this.mode).hashCode();
  }
  
  @Override
  public String toString()
  {
    return "PacketNavigateTo( " + this.header.toString() + this.address.toString() + this.options.toString() + this.extra.toString() + "ENUM[ " + this.mode + " ]" + " )";
  }
}
