/*
 * Holds the server-init fields and serialises them little-endian in a fixed order. The order is:
 * header, first encoded string, one mode byte, init section, four flag bytes, third encoded
 * string. getSize, equals and hashCode all cover that same field set.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Server-init packet. read() and write() must handle the fields in the same order, because the
 * wire format has no field tags.
 */
public class ServerInitPacketV11x extends AbstractPacket
{
    public PacketHeaderV11x header;
    public EncodedStringV11x firstSection;
    /**
     * Kept as an int but sent as a single byte.
     */
    public int            mode;
    public InitSection secondSection;
    /**
     * Sent as four little-endian bytes.
     */
    public int            flags;
    public EncodedStringV11x thirdSection;

    /**
     * Starts with empty sections, zero mode and flags, and the header typed as server init.
     * readFrom later fills these same objects in place.
     */
    public ServerInitPacketV11x()
    {
        header = new PacketHeaderV11x();
        firstSection = new EncodedStringV11x();

        mode = 0;

        secondSection = new InitSection();

        flags = 0;

        thirdSection = new EncodedStringV11x();

        // packet type of PacketServerInit
        header.type = 14;
    }

    @Override
    public PacketHeaderV11x getHeader()
    {
        return header;
    }

    /**
     * The header is taken as given; its type is not reset to 14.
     */
    @Override
    public void setHeader( PacketHeaderV11x header)
    {
        this.header = header;

    }

    @Override
    public int getSize()
    {
        // Header plus first section, 1 byte for mode, second section, 4 bytes for flags, then
        // third section.
        return header.getLength() + firstSection.getSize() + 1 + secondSection.getSize() + 4
                + thirdSection.getSize();

    }

    /**
     * null and objects of any other class compare unequal.
     */
    @Override
    public boolean equals( Object object)
    {
        boolean isEqual = false;

        if( object instanceof ServerInitPacketV11x)
        {
            ServerInitPacketV11x temp = (ServerInitPacketV11x) object;

            isEqual = header.equals(temp.header) && firstSection.equals(temp.firstSection)
                    && mode == temp.mode && secondSection.equals(temp.secondSection)
                    && flags == temp.flags && thirdSection.equals(temp.thirdSection);
        }

        return isEqual;
    }

    @Override
    public void writeTo( LittleEndianDataOutputStream out) throws IOException
    {
        header.writeTo(out);
        firstSection.writeTo(out);
        // Mode is cut to one byte, so only values 0 to 255 round-trip.
        out.writeByte((byte) mode);
        secondSection.writeTo(out);
        // Flags take four bytes on the wire, matching the 4 counted in size().
        out.writeIntLE(flags);

        thirdSection.writeTo(out);

    }

    /**
     * Reads in exactly the order write() emits.
     */
    public void readFrom( LittleEndianInputStreamV11x in) throws IOException
    {
        // Overwrites this packet's existing section objects rather than creating new ones. A mode
        // of 300 written by writeTo comes back here as 44, because only its low byte travels.
        header.readFrom(in);
        firstSection.readFrom(in);
        // Masked so the mode reads as unsigned, 0 to 255.
        mode = in.readByte() & 0xFF;
        secondSection.readFrom(in);
        flags = in.readIntLittleEndian();
        thirdSection.readFrom(in);

    }

    @Override
    public int hashCode()
    {
        // XORs the same fields that equals compares, so equal packets hash alike.
        return header.hashCode() ^ firstSection.hashCode() ^ Integer.valueOf(mode).hashCode()
                ^ secondSection.hashCode() ^ Integer.valueOf(flags).hashCode()
                ^ thirdSection.hashCode();
    }

    /**
     * Mode and flags are printed as raw numbers inside ENUM[ ].
     */
    @Override
    public String toString()
    {
        return "PacketServerInit( " + header.toString() + firstSection.toString() + "ENUM[ "
                + mode + " ]" + secondSection.toString() + "ENUM[ " + flags + " ]"
                + thirdSection.toString() + " )";
    }

}
