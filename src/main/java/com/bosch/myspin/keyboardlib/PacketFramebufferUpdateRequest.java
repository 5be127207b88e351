/*
 * Models a framebuffer update request as a header, a rectangle payload and a one-byte format
 * field. writeTo and readFrom handle the fields in the same order, and getSize counts exactly what
 * writeTo emits, so these three must change together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet requesting a framebuffer update.
 */
public class PacketFramebufferUpdateRequest extends AbstractPacket
{
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public Rectangle payload = new Rectangle();
    public int formatType = 0;

    public PacketFramebufferUpdateRequest()
    {
        // The header type is set once at construction; setHeader or readFrom replace or overwrite
        // the header and with it this value.
        this.header.type = 25;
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
        int size = 0;
        size += this.header.getLength();
        size += this.payload.getSize();

        // byte formatType
        size += 1;
        return size;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof PacketFramebufferUpdateRequest))
        {
            return false;
        }
        PacketFramebufferUpdateRequest comp = (PacketFramebufferUpdateRequest)object;
        return this.header.equals(comp.header) &&
               this.payload.equals(comp.payload) &&
               this.formatType == comp.formatType;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException
    {
        this.header.writeTo(out);
        this.payload.writeTo(out);
        // Only the low eight bits of formatType are written, so a value of 300 goes out as 44.
        out.writeByte((byte)this.formatType);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException
    {
        this.header.readFrom(in);
        this.payload.readFrom(in);
        // Masking with 0xFF reads the byte as unsigned, range 0 to 255, so a written 200 reads
        // back as 200 rather than -56.
        this.formatType = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode()
    {
        // XOR of the field hashes stays consistent with equals, because equal packets have equal
        // header, payload and format hashes.
        return this.header.hashCode() ^
               this.payload.hashCode() ^
               Integer.valueOf(this.formatType).hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PacketFramebufferUpdateRequest( ");
        sb.append(this.header);
        sb.append(this.payload);
        sb.append("ENUM[ ");
        sb.append(this.formatType);
        sb.append(" ]");
        sb.append(" )");
        return sb.toString();
    }
}
