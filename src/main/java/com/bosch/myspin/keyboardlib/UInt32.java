/*
 * Wraps an int that readFrom and writeTo move as four little-endian bytes. The value is held in a
 * signed int, so an unsigned 0xFFFFFFFF reads back as -1.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt32
{

	public UInt32()
	{
		value = 0;
	}

	public UInt32(final int v)
	{
		value = v;
	}

	public void readFrom(final PacketDataReader rc) throws IOException
	{
		value = rc.readIntLittleEndian();
	}

	public void writeTo(final PacketDataWriter sc) throws IOException
	{
		sc.writeIntLittleEndian( value );
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(final int value)
	{
		this.value = value;
	}

	@Override
	public boolean equals(final Object o)
	{
		// Casts without an instanceof check, so only another UInt32 may be passed in.
		final UInt32 other = (UInt32) o;
		boolean result = true;
		result &= ( this.value == other.value );
		return result;
	}

	@Override
	public int hashCode()
	{
		int result = 0;
		// The hash is the value itself; for example, 7 hashes to 7.
		result ^= Integer.valueOf( value ).hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "UInt32 ( " + value + " )";
	}

	public int value;
}
