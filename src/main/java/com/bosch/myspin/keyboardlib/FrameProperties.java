package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Properties of a frame: type, flags, index and data.
 */
public class FrameProperties {

    /**
     * Frame data
     */
    public Length frameData;
    /**
     * Frame type
     */
    public int    frameType  = 1;
    /**
     * Frame flags
     */
    public int    frameFlags = 1;
    /**
     * Frame index
     */
    public int    frameIndex = 0;

    /**
     * Writes the properties to the given stream.
     *
     * @param t
     * @throws IOException
     */
    public void writeTo(LittleEndianDataOutputStreamV12x t) throws IOException {
        // The field order is type, flags and index, then the data; readFrom must match it.
        t.writeByte((byte) frameType);
        t.writeByte((byte) frameFlags);
        // The index is written as 32 bits; the two bytes above only keep the low 8 bits of each
        // value.
        t.writeLittleEndianInt(frameIndex);
        frameData.writeTo(t);
    }

    /**
     * Reads the properties from the given stream.
     *
     * @param t
     * @throws IOException
     */
    public void readFrom(final LittleEndianInputStream t) throws IOException {
        frameType = t.readByte() & 0xff;
        frameFlags = t.readByte() & 0xff;
        frameIndex = t.readLeInt();
        frameData.readFrom(t);
    }

    public int size() {
        // A fixed 7 bytes: 1 each for type and flags, 4 for the index and 1 more. The actual size
        // of frameData is not counted.
        return 7;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameProperties)) {
            return false;
        }
        FrameProperties comparison = (FrameProperties) obj;
        return this.frameType == comparison.frameType
                && this.frameFlags == comparison.frameFlags
                && this.frameIndex == comparison.frameIndex
                && this.frameData.equals(comparison.frameData);
    }

    @Override
    public int hashCode() {
        return new Integer(this.frameType).hashCode()
                ^ new Integer(this.frameFlags).hashCode()
                ^ new Integer(this.frameIndex).hashCode()
                ^ this.frameData.hashCode();
    }

    @Override
    public String toString() {
        return "FrameProperties ( ENUM[ " + this.frameType + " ]"
                + "ENUM[ " + this.frameFlags + " ]"
                + "ENUM[ " + this.frameIndex + " ]"
                + this.frameData.toString()
                + " )";
    }

    /**
     * Create a new frame properties object.
     */
    public FrameProperties() {
        this.frameType = 1;
        this.frameFlags = 1;
        this.frameIndex = 0;
        this.frameData = new Length();
    }

}
