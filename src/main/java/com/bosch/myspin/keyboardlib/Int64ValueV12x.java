/*
 * Wraps a signed 64-bit value that the V12x streams read and write as eight little-endian bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Int64ValueV12x
{
  public long value = 0L;
  
  public Int64ValueV12x() {}
  
  public Int64ValueV12x(long value)
  {
    this.value = value;
  }
  
  public void readFrom(LittleEndianInputStream is)
    throws IOException
  {
    // Replaces the value with the next eight bytes of the stream.
    this.value = is.readLeLong();
  }
  
  /**
   * Fixed at eight bytes to match writeInt64 and readInt64.
   */
  public int size()
  {
    return 8;
  }
  
  public void writeTo(LittleEndianDataOutputStreamV12x os)
    throws IOException
  {
    os.writeLittleEndianLong(this.value);
  }
  
  @Override
  public boolean equals(Object p)
  {
    return this.value == ((Int64ValueV12x)p).value;
  }
  
  @Override
  public int hashCode()
  {
    // Uses only value, the same field equals compares, so equal objects hash alike.
    return Long.valueOf(this.value).hashCode();
  }
  
  @Override
  public String toString()
  {
    // Follows the same "Type ( value )" form as the other V12x fields, printing the value in
    // decimal.
    return "Int64 ( " + this.value + " )";
  }
}
