/*
 * Carries a protocol 2.0.x navigation request: a header, destinationName, position, placemark,
 * then one navigationType byte. writeBody and readFrom share that order, and getBodyLength sums
 * the size each part reports plus one. equals and hashCode compare and mix the same five parts.
 * navigationType starts at 1, so a freshly built packet already carries a mode.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet of header type 52: destinationName, position and placemark data, then a one-byte navigationType that defaults to
 * 1.
 */
public class PacketNavigateToV20x extends KeyboardPacket
{
  public Header header = new Header();
  
  public EncodedStringV20x destinationName = new EncodedStringV20x();
  public WGSPositionV20x position = new WGSPositionV20x();
  public PlacemarkFields placemark = new PlacemarkFields();
  /**
   * Starts at 1 rather than Java's default of 0, and readFrom replaces it with the received byte.
   */
  public int navigationType = 1;
  
  public PacketNavigateToV20x()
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
    // Replacing the header discards the type set in the constructor unless the new header carries
    // the same type.
    this.header = h;
  }
  
  @Override
  public int getBodyLength()
  {
    // The trailing 1 is the navigationType byte. The other parts report their own sizes.
    return this.header.getSize() + this.destinationName.getSize() + this.position.getSize() + this.placemark.getSize() + 1;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof PacketNavigateToV20x)) {
      return false;
    }
    PacketNavigateToV20x p = (PacketNavigateToV20x)other;
    return (this.header.equals(p.header)) && (this.destinationName.equals(p.destinationName)) && (this.position.equals(p.position)) && (this.placemark.equals(p.placemark)) && (this.navigationType == p.navigationType);
  }
  
  @Override
  public void writeBody(PacketDataWriter os)
    throws IOException
  {
    // Stream order is header, destinationName, position, placemark, navigationType. readFrom must read in the same order
    // or every later field shifts.
    this.header.writeTo(os);
    this.destinationName.write(os);
    this.position.writeTo(os);
    this.placemark.writeTo(os);
    // The byte cast keeps only the low eight bits, so 257 goes out as 1.
    os.writeByte((byte)this.navigationType);
  }
  
  public void readFrom(PacketDataReader is)
    throws IOException
  {
    this.header.readFrom(is);
    this.destinationName.read(is);
    this.position.readFrom(is);
    this.placemark.readFrom(is);
    // Masked to 0..255. Modes above 255 do not survive a write and read round trip.
    this.navigationType = (is.readByte() & 0xFF);
  }
  
  @Override
  public int hashCode()
  {
    // Integer.valueOf(navigationType).hashCode() is navigationType itself, so equal packets mix
    // the same five values.
    return this.header.hashCode() ^ this.destinationName.hashCode() ^ this.position.hashCode() ^ this.placemark.hashCode() ^ Integer.valueOf(this.navigationType).hashCode();
  }
  
  @Override
  public String toString()
  {
    // The parts are joined without separators, and navigationType is labelled ENUM.
    return "PacketNavigateTo( " + this.header.toString() + this.destinationName.toString() + this.position.toString() + this.placemark.toString() + "ENUM[ " + this.navigationType + " ]" + " )";
  }
}
