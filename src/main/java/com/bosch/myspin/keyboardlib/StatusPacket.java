package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Status packet whose default header has type 11. writeBody, read, equals, hashCode and
 * getBodyLength each walk the same field list in the same order, so a field added to one must be
 * added to all of them.
 */
public class StatusPacket extends KeyboardPacket
{
    public StatusPacket()
    {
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
                appName.getSize()  +
                2                  +
                2                  +
                2                  +
                2                  +
                4                  +
                capabilities.getSize() + 4 +
                screenInfo.getSize() +
                inputSettings.getSize() +
                2                  +
                4;
        // @formatter:on
    }

    @Override
    public boolean equals(final Object o)
    {
        // Also false for null.
        if (!(o instanceof StatusPacket))
        {
            return false;
        }
        boolean result = true;
        StatusPacket other = (StatusPacket) o;
        // @formatter:off
        result =  result && header.equals(other.header);
        result =  result && appName.equals(other.appName);
        result =  result && locale.equals(other.locale);
        result =  result && deviceModel.equals(other.deviceModel);
        result =  result && sdkVersion.equals(other.sdkVersion);
        result =  result && token.equals(other.token);
        // flags and sessionId are plain ints, so they are compared by value.
        result =  result && flags == other.flags;
        result =  result && capabilities.equals(other.capabilities);
        result =  result && sessionId == other.sessionId;
        result =  result && screenInfo.equals(other.screenInfo);
        result =  result && inputSettings.equals(other.inputSettings);
        result =  result && extras.equals(other.extras);
        result =  result && footer.equals(other.footer);
        // @formatter:on
        return result;
    }

    @Override
    public void writeBody(PacketDataWriter writer) throws IOException
    {
        header.write(writer);
        appName.write(writer);
        locale.writeTo(writer);
        deviceModel.writeTo(writer);
        sdkVersion.writeTo(writer);
        token.writeTo(writer);
        writer.writeEnum(flags);
        capabilities.writeTo(writer);
        writer.writeEnum(sessionId);
        screenInfo.writeTo(writer);
        inputSettings.writeTo(writer);
        extras.writeTo(writer);
        footer.writeTo(writer);
    }

    /**
     * Fields are read in exactly the order writeBody writes them, and each existing field object
     * is filled in place.
     */
    public void read(PacketDataReader reader) throws IOException
    {
        header.read(reader);
        appName.read(reader);
        locale.readFrom(reader);
        deviceModel.readFrom(reader);
        sdkVersion.readFrom(reader);
        token.readFrom(reader);
        flags = reader.readEnum();
        capabilities.readFrom(reader);
        sessionId = reader.readEnum();
        screenInfo.readFrom(reader);
        inputSettings.readFrom(reader);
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
        int i = header.hashCode()      ^ 
                  appName.hashCode()   ^ 
                  locale.hashCode()    ^ 
                  deviceModel.hashCode() ^ 
                  sdkVersion.hashCode() ^ 
                  token.hashCode()     ^ 
                  Integer.valueOf(flags).hashCode() ^
                  capabilities.hashCode() ^
                  Integer.valueOf(sessionId).hashCode() ^ 
                  screenInfo.hashCode() ^
                  inputSettings.hashCode() ^
                  extras.hashCode() ^
                  footer.hashCode();
        // @formatter:on
        return i;
    }

    @Override
    public String toString()
    {
        // @formatter:off
        return  "PacketClientInit( " +
                    header.toString() +
                    appName.toString() +
                    locale.toString() +
                    deviceModel.toString() + 
                    sdkVersion.toString() +
                    token.toString() +
                    "ENUM[ "+flags+" ]" +
                    capabilities.toString() +
                    "ENUM[ "+sessionId+" ]" +
                    screenInfo.toString() +
                    inputSettings.toString() +
                    extras.toString() +
                    footer.toString() +
                " )";
        // @formatter:on
    }

    /**
     * Public and mutable. read overwrites these instances rather than replacing them.
     */
    public Header          header          = new Header();
    public EncodedString3   appName         = new EncodedString3();
    public UInt16          locale          = new UInt16();
    public UInt16          deviceModel     = new UInt16();
    public UInt16          sdkVersion      = new UInt16();
    public UInt16          token           = new UInt16();
    public int             flags           = 0;
    public ScreenSettings capabilities  = new ScreenSettings();
    public int             sessionId       = 0;
    public ScreenInfo      screenInfo      = new ScreenInfo();
    public ClientCapabilities     inputSettings   = new ClientCapabilities();
    public UInt16          extras          = new UInt16();
    public UInt32          footer          = new UInt32();

}
