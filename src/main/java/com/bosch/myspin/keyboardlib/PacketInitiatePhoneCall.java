/*
 * Represents a phone call packet made of a header followed by two encoded strings. write and read
 * handle the parts in that same order, and getSize sums the same three parts, so the byte count
 * matches what write produces.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet for initiating a phone call.
 */
public class PacketInitiatePhoneCall extends PacketV10x
{
    public PacketHeader header = new PacketHeader();
    public EncodedString firstPart = new EncodedString();
    public EncodedString secondPart = new EncodedString();

    public PacketInitiatePhoneCall()
    {
        // The type is fixed when the packet is built; read overwrites it with whatever the stream
        // carries.
        header.type = 50;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getSize() + firstPart.getSize() + secondPart.getSize();
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof PacketInitiatePhoneCall))
        {
            return false;
        }
        PacketInitiatePhoneCall comp = (PacketInitiatePhoneCall) object;
        return this.header.equals(comp.header) &&
               this.firstPart.equals(comp.firstPart) &&
               this.secondPart.equals(comp.secondPart);
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException
    {
        // The order here must mirror read, or the two strings would be swapped on the receiving
        // side.
        header.writeTo(out);
        firstPart.writeTo(out);
        secondPart.writeTo(out);
    }

    public void read(LittleEndianInputStream in) throws IOException
    {
        header.readFrom(in);
        firstPart.readFrom(in);
        secondPart.readFrom(in);
    }

    @Override
    public int hashCode()
    {
        // Combining the three field hashes with XOR keeps hashCode consistent with equals.
        int result = 0;
        result ^= this.header.hashCode();
        result ^= this.firstPart.hashCode();
        result ^= this.secondPart.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "PacketInitiatePhoneCall( " +
                this.header.toString() +
                this.firstPart.toString() +
                this.secondPart.toString() +
                " )";
    }
}
