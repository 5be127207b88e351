/*
 * Declares the value operations a protocol implementation provides over the ProtocolTransport kept
 * in config, which subclasses use directly. Writes cover nil, booleans, longs, strings, byte
 * payloads, timestamps and values, plus headers for maps, arrays and extensions, each with its own
 * end call. Reads mirror the writes and add skipping and endRead. Only getMessageClass, which
 * returns DefaultScheme, and flush, which does nothing, have bodies; every other method is
 * abstract and may throw KeyboardException3.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;

/**
 * Protocol interface definition.
 */
public abstract class ValueProtocol{

    /**
     * Underlying transport of this protocol.
     */
    protected ProtocolTransport config;

    /**
     * Constructor.
     *
     * @param t transport object
     */
    protected ValueProtocol(ProtocolTransport t) {
        // The transport is stored as given; no null check is made here.
        config = t;
    }

    /**
     * @return the scheme class used by this protocol
     */
    public Class<? extends Scheme> getMessageClass() {
        return DefaultScheme.class;
    }

    public abstract void writeLong(long payloadLength)throws KeyboardException3;

    public abstract void writeMap(TypedLength v)throws KeyboardException3;

    public abstract void writeNil()throws KeyboardException3;

    public abstract void writeArray(MapHeader list)throws KeyboardException3;

    public abstract void endArray()throws KeyboardException3;

    public abstract void writeExt(ByteIntPair ext)throws KeyboardException3;

    public abstract void endMap()throws KeyboardException3;

    public abstract void writeString(String extT)throws KeyboardException3;

    /**
     * Timestamps use StructDesc both when written here and when read by readTimestamp.
     */
    public abstract void writeTimestamp(StructDesc timestamp)
            throws KeyboardException3;

    public abstract void endExt()throws KeyboardException3;
    /**Reading*/

    public abstract ByteBuffer readPayload()throws KeyboardException3;

    public abstract boolean readBoolean()throws KeyboardException3;

    public abstract byte readByte()throws KeyboardException3;

    public abstract double readDouble()throws KeyboardException3;

    /**
     * Returns the same ValueHeader type that writeValue accepts.
     */
    public abstract ValueHeader readValue()throws KeyboardException3;

    public abstract void readNil()throws KeyboardException3;

    public abstract short readShort()throws KeyboardException3;

    public abstract int readInt()throws KeyboardException3;

    public abstract long readLong()throws KeyboardException3;

    public abstract TypedLength readMap()throws KeyboardException3;

    public abstract void skipValue()throws KeyboardException3;

    public abstract MapHeader readArray()throws KeyboardException3;

    public abstract void endRead()throws KeyboardException3;

    public abstract ByteIntPair readExt()throws KeyboardException3;

    public abstract void skipExt()throws KeyboardException3;

    public abstract String readString()throws KeyboardException3;

    public abstract StructDesc readTimestamp()throws KeyboardException3;

    public abstract void skip()throws KeyboardException3;

    /**
     * Declares no checked exception, so under Java's override rules no subclass version of flush
     * may throw KeyboardException3.
     */
    public void flush(){}

    public abstract void writeBytes( ByteBuffer payload)throws KeyboardException3;

    public abstract void writeBoolean(boolean bool)throws KeyboardException3;

    public abstract void writeValue(ValueHeader value)throws KeyboardException3;

    public abstract void reset() throws KeyboardException3;

    public abstract void close()throws KeyboardException3;

    /**
     * Takes a bare element count, whereas writeArray takes a MapHeader.
     */
    public abstract void writeArrayHeader(int count)throws KeyboardException3;

}
