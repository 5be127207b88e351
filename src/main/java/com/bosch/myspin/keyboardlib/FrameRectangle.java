/*
 * Reads and writes one frame rectangle as four position and size fields, a 32-bit data length and
 * then that many pixel bytes. dataLength, not data.length, decides how many bytes are written,
 * counted, compared and reported, so the two must agree before writeTo is called.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * One rectangle of a frame sent to the head unit: position and size (u16 each), u32 data length, the pixel data.
 */
public class FrameRectangle {
    public IconField x = new IconField();
    public IconField y = new IconField();
    public IconField width = new IconField();
    public IconField height = new IconField();
    public UInt32Value dataLength = new UInt32Value();
    public byte[] data = new byte[0];

    public void readFrom(LittleEndianInputStream in) throws IOException {
        x.readFrom(in);
        y.readFrom(in);
        width.readFrom(in);
        height.readFrom(in);
        dataLength.read(in);
        // A negative length is rejected before it becomes an array size.
        if (dataLength.getValue() < 0) {
            throw new IOException("Invalid data length: " + dataLength.getValue());
        }
        data = new byte[dataLength.getValue()];
        // readFully blocks until the whole data length has arrived or the stream fails, so a short
        // stream ends in an exception rather than a partly filled array.
        in.readFully(data);
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        x.writeTo(out);
        y.writeTo(out);
        width.writeTo(out);
        height.writeTo(out);
        dataLength.write(out);
        // Writes exactly dataLength bytes, so data must hold at least that many.
        out.write(data, 0, dataLength.getValue());
    }

    public int getSize() {
        // 8 bytes for the four 16-bit fields plus 4 for the length, then the data. For example,
        // 100 data bytes give 112.
        return 8 + 4 + dataLength.getValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameRectangle)) {
            return false;
        }
        FrameRectangle other = (FrameRectangle) obj;
        // Only the first dataLength bytes of each array are compared. Arrays.copyOf pads a shorter
        // array with zeros up to that length.
        return x.equals(other.x) && y.equals(other.y) && width.equals(other.width) && height.equals(other.height)
                && dataLength.equals(other.dataLength)
                && Arrays.equals(Arrays.copyOf(data, dataLength.getValue()), Arrays.copyOf(other.data, other.dataLength.getValue()));
    }

    @Override
    public int hashCode() {
        // Pixel data is left out of the hash. Objects that are equal still hash alike, since all
        // hashed fields are compared in equals.
        return x.hashCode() ^ y.hashCode() ^ width.hashCode() ^ height.hashCode() ^ dataLength.hashCode();
    }

    @Override
    public String toString() {
        return "FrameRectangle ( " + x + y + width + height + dataLength + " )";
    }
}
