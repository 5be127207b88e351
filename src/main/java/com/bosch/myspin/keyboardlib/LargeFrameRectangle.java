/*
 * Holds one frame rectangle: a position, flags, one-byte width and height, a 32-bit data length
 * and that many data bytes. read and write handle the fields in this fixed order on little-endian
 * streams. read fills the object in place and reuses the data buffer when it is big enough, so
 * data can be longer than dataLength. For this reason size, write, equals and the hash only look
 * at the first dataLength bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A frame rectangle made of position, flags, width, height, the data length and the pixel data.
 */
public class LargeFrameRectangle {
    public Rectangle topLeft = new Rectangle();
    public FramePropertiesV11x flags = new FramePropertiesV11x();
    public UInt8 width = new UInt8();
    public UInt8 height = new UInt8();
    public UInt32V11x dataLength = new UInt32V11x();
    public byte[] data = null;

    public void read(LittleEndianInputStreamV11x in) throws IOException {
        topLeft.readFrom(in);
        flags.read(in);
        width.read(in);
        height.read(in);
        dataLength.read(in);
        // Rejects a negative length before it is used as an array size or a read count.
        if (dataLength.getValue() < 0) {
            throw new IOException("Invalid data length: " + dataLength.getValue());
        }
        // A new buffer is made only when the current one is missing or too short. For example, a
        // 100-byte buffer that is followed by a length of 40 is kept, and only its first 40 bytes
        // are replaced.
        if (data == null || data.length < dataLength.getValue()) {
            data = new byte[dataLength.getValue()];
        }

        in.read(data, 0, dataLength.getValue());
    }

    public int size() {
        // The 1 + 1 + 4 are the width, height and length fields. With dataLength 10, the result is
        // the position size plus the flags size plus 16.
        return topLeft.getSize() + flags.getFixedSize() + 1 + 1 + 4 + dataLength.getValue()
                * Byte.BYTES;
    }

    public void write(LittleEndianDataOutputStream out) throws IOException {
        topLeft.writeTo(out);
        flags.write(out);
        width.write(out);
        height.write(out);
        dataLength.write(out);
        // With no buffer, only the header fields are written, and dataLength is still written as
        // stored.
        if (data != null) {
            out.write(data, 0, dataLength.getValue());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LargeFrameRectangle)) {
            return false;
        }

        boolean result = true;
        LargeFrameRectangle rectB = (LargeFrameRectangle)obj;

        result &= topLeft.equals(rectB.topLeft);
        result &= flags.equals(rectB.flags);
        result &= width.equals(rectB.width);
        result &= height.equals(rectB.height);
        result &= dataLength.equals(rectB.dataLength);

        // Runs only after the lengths have matched, compares just the first dataLength bytes and
        // stops at the first byte that differs.
        for (int i = 0; (i < dataLength.getValue()) && result; i++) {
            result &= data[i] == rectB.data[i];
        }

        return result;
    }

    @Override
    public int hashCode() {
        // dataHashCode covers the same bytes that equals compares, so equal rectangles always get
        // equal hashes.
        return topLeft.hashCode() ^ flags.hashCode() ^ width.hashCode() ^ height.hashCode() ^ dataLength.hashCode() ^ dataHashCode();
    }

    private int dataHashCode() {
        int h = 1;
        if (data != null) {
            for (int i = 0; i < dataLength.getValue(); i++) {
                h = 31 * h + data[i];
            }
        }
        return h;
    }

    @Override
    public String toString() {
        // The data bytes are left out; only the header fields are printed.
        return "FrameRectangle ( " + topLeft.toString() + flags.toString() + width.toString() + height.toString() + dataLength.toString() + " )";
    }
}
