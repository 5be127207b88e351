/*
 * Packet of type 0x45: a header followed by 3 payload bytes. readFrom and writeBody use the same
 * order, and getBodyLength counts the header size plus those 3 bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientSettings extends KeyboardPacket
{

	public PacketClientSettings()
	{
		header = new Header();
		payload = new byte[3];
		header.type = 0x45;
	}

	@Override
	public Header getHeader()
	{
		return header;
	}

	@Override
	public void applyHeader(final Header header)
	{
		this.header = header;
	}

	@Override
	public int getBodyLength()
	{
		int size = 0;
		size += header.getSize();
		size += 3;
		return size;
	}

	@Override
	public boolean equals(final Object o)
	{
		if ( ! ( o instanceof PacketClientSettings ) )
		{
			return false;
		}
		PacketClientSettings other = (PacketClientSettings) o;
		boolean result = true;
		result &= header.equals( other.header );
		// Requires a payload of at least 3 bytes on both sides, as the constructor and readFrom
		// give it.
		for ( int i = 0; i < 3 && result; i++ )
		{
			result &= ( payload[ i ] == other.payload[ i ] );
		}
		return result;
	}

	@Override
	public void writeBody(final PacketDataWriter out) throws IOException
	{
		header.writeTo( out );
		// When payload is null, only the header is written.
		if ( payload != null )
		{
			out.write( payload, 0, 3 );
		}
	}

	public void readFrom(final PacketDataReader in) throws IOException
	{
		header.readFrom( in );
		// An existing payload of at least 3 bytes is reused, and only its first 3 bytes are
		// filled.
		if ( payload == null || payload.length < 3 )
		{
			payload = new byte[3];
		}
		in.read( payload, 0, 3 );
	}

	@Override
	public int hashCode()
	{
		int result = 0;
		result ^= header.hashCode();
		// Hashes the 3 payload bytes that equals compares.
		int p = 0;
		if ( payload != null )
		{
			for ( int i = 0; i < 3; i++ )
			{
				// For example, payload bytes 1, 2, 3 give ((1 * 31) + 2) * 31 + 3 = 1026, which is
				// then XORed with the header hash.
				p = 31 * p + payload[ i ];
			}
		}
		result ^= p;
		return result;
	}

	@Override
	public String toString()
	{
		// Shows only the header; the payload bytes are not printed.
		return "PacketClientSettings( " + header.toString() + " )";
	}

	public Header header;
	public byte[] payload;
}
