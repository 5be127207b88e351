/*
 * Builds and parses the protocol 2.0.x client-init record. It carries a header, a client name,
 * four 16-bit sizes, two 32-bit int fields, two screen settings blocks, a 16-bit extras field and
 * a 32-bit footer. All field objects are created by the initializers at the end of the class, and
 * readFrom fills them in place. With header size h and variable parts c, f, s and n, getBodyLength
 * returns h + c + f + s + n + 22.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientInit packet whose default header has type 11. writeBody, read, equals, hashCode and
 * getBodyLength each walk the same field list in the same order, so a field added to one must be
 * added to all of them.
 */
public class PacketClientInitV20x extends KeyboardPacket
{
    public PacketClientInitV20x()
    {
        // The field initializers at the end of the class run before this body, so header already
        // exists here.
        header.type = 11;
    }

    @Override
    public Header getHeader()
    {
        return header;
    }

    @Override
    public void applyHeader(Header header)
    {
        // The supplied header object replaces the default one, so the type now comes from the
        // caller's header.
        this.header = header;
    }

    /**
     * The sum includes header.getSize(), so this is the full size of everything writeBody emits.
     * The constants must change together with the fixed-width fields written there.
     */
    @Override
    public int getBodyLength()
    {
        // @formatter:off
        return  header.getSize()   +
                clientName.getSize()  +
                2                  +
                2                  +
                2                  +
                2                  +
                4                  +
                frameConfiguration.getSize() + 4 +
                screenInfo.getSize() +
                nonTouchConfiguration.getSize() +
                2                  +
                4;
        // @formatter:on
    }

    @Override
    public boolean equals(final Object o)
    {
        // Also false for null.
        if (!(o instanceof PacketClientInitV20x))
        {
            return false;
        }
        // result turns false at the first differing field and stays false.
        boolean result = true;
        PacketClientInitV20x other = (PacketClientInitV20x) o;
        // @formatter:off
        result =  result && header.equals(other.header);
        result =  result && clientName.equals(other.clientName);
        result =  result && width.equals(other.width);
        result =  result && height.equals(other.height);
        result =  result && physicalWidth.equals(other.physicalWidth);
        result =  result && physicalHeight.equals(other.physicalHeight);
        // capabilities and supportedCompressionTypes are plain ints, so they are compared by value.
        result =  result && capabilities == other.capabilities;
        result =  result && frameConfiguration.equals(other.frameConfiguration);
        result =  result && supportedCompressionTypes == other.supportedCompressionTypes;
        result =  result && screenInfo.equals(other.screenInfo);
        result =  result && nonTouchConfiguration.equals(other.nonTouchConfiguration);
        // extras and footer are compared too, so packets that differ only in their last bytes are
        // unequal.
        result =  result && extras.equals(other.extras);
        result =  result && footer.equals(other.footer);
        // @formatter:on
        return result;
    }

    @Override
    public void writeBody(PacketDataWriter writer) throws IOException
    {
        // The header is written first, and getBodyLength counts its size as part of the body.
        header.writeTo(writer);
        // clientName uses write and read, not writeTo and readFrom.
        clientName.write(writer);
        width.writeTo(writer);
        height.writeTo(writer);
        physicalWidth.writeTo(writer);
        physicalHeight.writeTo(writer);
        // Four bytes, little-endian; readFrom reads them with readIntLittleEndian at the same
        // position.
        writer.writeIntLittleEndian(capabilities);
        frameConfiguration.writeTo(writer);
        // Follows frameConfiguration, so frameConfiguration must write exactly its getSize bytes
        // for this to land where readFrom expects it.
        writer.writeIntLittleEndian(supportedCompressionTypes);
        screenInfo.writeTo(writer);
        nonTouchConfiguration.writeTo(writer);
        extras.writeTo(writer);
        // footer is written last and read last.
        footer.writeTo(writer);
    }

    /**
     * Fields are read in exactly the order writeBody writes them, and each existing field object
     * is filled in place.
     */
    public void readFrom(PacketDataReader reader) throws IOException
    {
        // Reads into the existing header object, so a header passed to applyHeader is filled by
        // the read.
        header.readFrom(reader);
        clientName.read(reader);
        width.readFrom(reader);
        height.readFrom(reader);
        physicalWidth.readFrom(reader);
        physicalHeight.readFrom(reader);
        // Replaces the int value; it is the only kind of field here not filled in place, along
        // with supportedCompressionTypes.
        capabilities = reader.readIntLittleEndian();
        frameConfiguration.readFrom(reader);
        supportedCompressionTypes = reader.readIntLittleEndian();
        screenInfo.readFrom(reader);
        nonTouchConfiguration.readFrom(reader);
        extras.readFrom(reader);
        footer.readFrom(reader);
    }

    /**
     * XOR of the field hashes. Equal packets hash alike only while every field's hashCode agrees
     * with its equals.
     */
    @Override
    public int hashCode()
    {
        // @formatter:off
        return header.hashCode()      ^ 
                  clientName.hashCode()   ^ 
                  width.hashCode()    ^ 
                  height.hashCode() ^ 
                  physicalWidth.hashCode() ^ 
                  physicalHeight.hashCode()     ^ 
                  Integer.valueOf(capabilities).hashCode() ^
                  frameConfiguration.hashCode() ^
                  Integer.valueOf(supportedCompressionTypes).hashCode() ^ 
                  screenInfo.hashCode() ^
                  nonTouchConfiguration.hashCode() ^
                  extras.hashCode() ^
                  footer.hashCode();
        // @formatter:on
    }

    /**
     * Includes extras and footer, unlike the 1.2.x form of this packet.
     */
    @Override
    public String toString()
    {
        // @formatter:off
        return  "PacketClientInit( " +
                    header.toString() +
                    clientName.toString() +
                    width.toString() +
                    height.toString() + 
                    physicalWidth.toString() +
                    physicalHeight.toString() +
                    "ENUM[ "+capabilities+" ]" +
                    frameConfiguration.toString() +
                    "ENUM[ "+supportedCompressionTypes+" ]" +
                    screenInfo.toString() +
                    nonTouchConfiguration.toString() +
                    extras.toString() +
                    footer.toString() +
                " )";
        // @formatter:on
    }

    /**
     * Public and mutable. read overwrites these instances rather than replacing them.
     */
    public Header          header          = new Header();
    /**
     * Variable size, taken from clientName.getSize in getBodyLength.
     */
    public EncodedStringV20x   clientName         = new EncodedStringV20x();
    /**
     * width, height, physicalWidth and physicalHeight are each counted as 2 bytes in
     * getBodyLength.
     */
    public UInt16          width          = new UInt16();
    public UInt16          height     = new UInt16();
    public UInt16          physicalWidth      = new UInt16();
    public UInt16          physicalHeight           = new UInt16();
    /**
     * Counted as 4 bytes, like supportedCompressionTypes.
     */
    public int             capabilities           = 0;
    /**
     * Its getSize is followed in getBodyLength by the 4 bytes of supportedCompressionTypes.
     */
    public ScreenSettings frameConfiguration  = new ScreenSettings();
    public int             supportedCompressionTypes       = 0;
    /**
     * screenInfo and nonTouchConfiguration share a type but are separate objects, written one
     * after the other, each adding its own getSize.
     */
    public NonTouchConfigurationV20x screenInfo = new NonTouchConfigurationV20x();
    public NonTouchConfigurationV20x nonTouchConfiguration = new NonTouchConfigurationV20x();
    /**
     * Counted as 2 bytes, written after nonTouchConfiguration.
     */
    public UInt16          extras          = new UInt16();
    /**
     * Counted as 4 bytes; the constants 2, 2, 2, 2, 4, 4, 2 and 4 in getBodyLength add up to the
     * fixed 22.
     */
    public UInt32          footer          = new UInt32();

}
