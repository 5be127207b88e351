/*
 * Holds a client-state message made of a header, a sequence number and a payload, and serialises
 * them in that order. readFrom reads fields in the same order writeTo writes them, so the two
 * methods must change together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class ClientStatePacket extends AbstractPacket
{
  public PacketHeaderV11x header = new PacketHeaderV11x();
  
  public int sequence = 1;
  public UInt8 payload = new UInt8();
  
  public ClientStatePacket()
  {
    // Only new packets get this fixed type. readFrom replaces the whole header, type included,
    // with the one from the stream.
    this.header.type = 35;
  }
  
  @Override
  public PacketHeaderV11x getHeader()
  {
    return this.header;
  }
  
  @Override
  public void setHeader(PacketHeaderV11x header)
  {
    this.header = header;
  }
  
  @Override
  public int getSize()
  {
    // Adds one byte for the sequence and one byte for the payload to the header length.
    return this.header.getLength() + 1 + 1;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof ClientStatePacket)) {
      return false;
    }
    ClientStatePacket p = (ClientStatePacket)other;
    return (this.header.equals(p.header)) && (this.sequence == p.sequence) && (this.payload.equals(p.payload));
  }
  
  @Override
  public void writeTo(LittleEndianDataOutputStream os)
    throws IOException
  {
    this.header.writeTo(os);
    // The cast keeps only the low eight bits, so a sequence of 300 is written as 44. readFrom
    // masks with 0xFF, so it reads back as 44 rather than a negative number.
    os.writeByte((byte)this.sequence);
    this.payload.write(os);
  }
  
  public void readFrom(LittleEndianInputStreamV11x is)
    throws IOException
  {
    this.header.readFrom(is);
    
    this.sequence = (is.readByte() & 0xFF);
    this.payload.read(is);
  }
  
  @Override
  public int hashCode()
  {
    return this.header.hashCode() ^ Integer.valueOf(this.sequence).hashCode() ^ this.payload.hashCode();
  }
  
  @Override
  public String toString()
  {
    return "PacketClientState( " + this.header.toString() + "ENUM[ " + this.sequence + " ]" + this.payload.toString() + " )";
  }
}
