/*
 * Defines a fixed-layout packet that carries one block-mode byte after a packet header. The
 * constructor sets header type 39, and `write` and `read` put the header first and then the mode
 * byte through the little-endian streams, so both sides must use this order. `getSize`, `equals`
 * and `hashCode` all cover the header plus that single byte.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class BlockModePacket extends PacketV10x
{
    public PacketHeader header;
    /**
     * Defaults to 1 until `read` or a caller replaces it.
     */
    public int          blockMode  = 1;

    public BlockModePacket()
    {
        header = new PacketHeader();
        // packet type of PacketSetBlockMode
        header.type = 39;
    }

    @Override
    public PacketHeader getHeader()
    {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header)
    {
        this.header = header;
    }

    @Override
    public int getSize()
    {
        // The extra 1 is the single mode byte that `write` appends after the header.
        return header.getSize() + 1;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;

        if( object instanceof BlockModePacket)
        {
            BlockModePacket temp = (BlockModePacket) object;

            isEqual = header.equals(temp.header) && blockMode == temp.blockMode;
        }

        return isEqual;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException
    {
        header.writeTo( out);
        // Only the low 8 bits go out, so a value of 256 is written as 0.
        out.writeByte((byte) blockMode);
    }

    public void read( LittleEndianInputStream in) throws IOException
    {
        header.readFrom( in);
        // Masking reads the byte as unsigned, so 0xFF becomes 255 instead of -1.
        blockMode = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two parts that `equals` compares, so equal packets get equal hashes.
        return header.hashCode() ^ Integer.valueOf(blockMode).hashCode();
    }

    @Override
    public String toString()
    {
        return "PacketSetBlockMode( " + header.toString() + "ENUM[ " + blockMode + " ] )";
    }
}
