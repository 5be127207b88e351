package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The Class of "ServerInit" packet.
 */
public class PacketServerInit extends Packet {
    /**
     * Header of "ServerInit" packet.
     */
    public BlockHealthData header;
    /**
     * Server Name of "ServerInit" packet.
     */
    public IconFormat serverName;
    /**
     * Enum/Flags of "ServerInit" packet.
     */
    public int flags;
    /**
     * ExtraData of "ServerInit" packet.
     */
    public ByteArrayField extraData;
    /**
     * Version of "ServerInit" packet.
     */
    public int version;
    /**
     * Token of "ServerInit" packet.
     */
    public IconFormat token;
    /**
     * Payload of "ServerInit" packet.
     */
    public IconFormat payload;
    /**
     * Creates a new "ServerInit " {@link Packet}. Binary values are set to its default values.
     */
    public PacketServerInit() {
        this.header = new BlockHealthData();
        // Fixed packet id. It stays as set unless setHeader replaces the header.
        this.header.type = 0x0E; // FIXED
        this.serverName = new IconFormat();
        // Only the low 8 bits of flags reach the wire, so values above 255 are cut down on write.
        this.flags = 0x00; // as uInt8[1]
        this.extraData = new ByteArrayField();
        this.version = 0x00;
        this.token = new IconFormat();
        this.payload = new IconFormat();
    }
    /**
     * @see com.bosch.myspin.keyboardlib.Packet#getHeader()
     */
    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }
    /**
     * @see com.bosch.myspin.keyboardlib.Packet#setHeader(com.bosch.myspin.keyboardlib.BlockHealthData)
     */
    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }
    /**
     * @see com.bosch.myspin.keyboardlib.Packet#getSize()
     */
    @Override
    public int getSize() {
        int size = 0;
        { // consider field [header]
            size += this.header.getSize();
        }
        { // consider field [serverName]
            size += this.serverName.getSize();
        }
        { // consider field [flags]
            // Fixed sizes here, 1 for flags and 4 for version, must match the writeByte and
            // writeLeInt calls in writeTo.
            size += 1;
        }
        { // consider field [extraData]
            size += this.extraData.size();
        }
        { // consider field [version]
            size += 4;
        }
        { // consider field [token]
            size += this.token.getSize();
        }
        { // consider field [payload]
            size += this.payload.getSize();
        }
        return size;
    }
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof PacketServerInit)) {
            return false;
        }
        PacketServerInit rhs = (PacketServerInit) obj;
        return ((this.header.equals(rhs.header))
            && (this.serverName.equals(rhs.serverName))
            && (this.flags == rhs.flags)
            && (this.extraData.equals(rhs.extraData))
            && (this.version == rhs.version)
            && (this.token.equals(rhs.token))
            && (this.payload.equals(rhs.payload)));
    }
    /**
     * @see com.bosch.myspin.keyboardlib.Packet#writeTo(LittleEndianDataOutputStreamV12x)
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x stream) throws IOException {
        // The field order must match readFrom exactly, since the fields are read back by position.
        this.header.writeTo(stream);
        this.serverName.writeTo(stream);
        stream.writeByte((byte) this.flags);
        this.extraData.writeTo(stream);
        stream.writeLittleEndianInt(this.version);
        this.token.writeTo(stream);
        this.payload.writeTo(stream);
    }
    /**
     * Reads packet from data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during read operation
     */
    public void readFrom(LittleEndianInputStream stream) throws IOException {
        this.header.readFrom(stream);
        this.serverName.readFrom(stream);
        // Masking keeps flags in 0..255, so a value read back matches one that was written within
        // that range.
        this.flags = (stream.readByte() & 0xFF);
        this.extraData.readFrom(stream);
        // The version is read as little endian, matching writeLeInt in writeTo.
        this.version = stream.readLeInt();
        this.token.readFrom(stream);
        this.payload.readFrom(stream);
    }
    @Override
    public int hashCode() {
        return (this.header.hashCode()
            ^ this.serverName.hashCode()
            ^ ((Integer) (flags)).hashCode()
            ^ this.extraData.hashCode()
            ^ ((Integer) (version)).hashCode()
            ^ this.token.hashCode()
            ^ this.payload.hashCode());
    }
    @Override
    public String toString() {
        String s = "PacketServerInit( ";
        s += this.header.toString();
        s += this.serverName.toString();
        s += ("ENUM[ " + flags + " ]");
        s += this.extraData.toString();
        s += ("ENUM[ " + version + " ]");
        s += this.token.toString();
        s += this.payload.toString();
        s += " )";
        return s;
    }
}
