package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Properties of a frame: pixel format, pixel endianness, compression type and bits per pixel.
 */
public class FrameProperties {

    /**
     * Bits per pixel
     */
    public Length bitsPerPixel;
    /**
     * Pixel format
     */
    public int    pixelFormat  = 1;
    /**
     * Pixel endianness
     */
    public int    pixelEndianness = 1;
    /**
     * Compression type
     */
    public int    compressionType = 0;

    /**
     * Writes the properties to the given stream.
     *
     * @param out
     * @throws IOException
     */
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        // Pixel format, endianness, compression type, then bits per pixel; readFrom must match this order.
        out.writeByte((byte) pixelFormat);
        out.writeByte((byte) pixelEndianness);
        // The compression type is written as 32 bits; the two bytes above only keep the low 8 bits
        // of each value.
        out.writeLittleEndianInt(compressionType);
        bitsPerPixel.writeTo(out);
    }

    /**
     * Reads the properties from the given stream.
     *
     * @param in
     * @throws IOException
     */
    public void readFrom(final LittleEndianInputStream in) throws IOException {
        pixelFormat = in.readByte() & 0xff;
        pixelEndianness = in.readByte() & 0xff;
        compressionType = in.readLeInt();
        bitsPerPixel.readFrom(in);
    }

    public int size() {
        // A fixed 7 bytes: 1 each for pixel format and endianness, 4 for the compression type and 1 more.
        // The size of bitsPerPixel is not counted.
        return 7;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameProperties)) {
            return false;
        }
        FrameProperties comparison = (FrameProperties) obj;
        return this.pixelFormat == comparison.pixelFormat
                && this.pixelEndianness == comparison.pixelEndianness
                && this.compressionType == comparison.compressionType
                && this.bitsPerPixel.equals(comparison.bitsPerPixel);
    }

    @Override
    public int hashCode() {
        return new Integer(this.pixelFormat).hashCode()
                ^ new Integer(this.pixelEndianness).hashCode()
                ^ new Integer(this.compressionType).hashCode()
                ^ this.bitsPerPixel.hashCode();
    }

    @Override
    public String toString() {
        return "FrameProperties ( ENUM[ " + this.pixelFormat + " ]"
                + "ENUM[ " + this.pixelEndianness + " ]"
                + "ENUM[ " + this.compressionType + " ]"
                + this.bitsPerPixel.toString()
                + " )";
    }

    /**
     * Create a new frame properties object.
     */
    public FrameProperties() {
        this.pixelFormat = 1;
        this.pixelEndianness = 1;
        this.compressionType = 0;
        this.bitsPerPixel = new Length();
    }

}
