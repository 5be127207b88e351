/*
 * Reads and writes a 1.0.x frame rectangle as a header, a 32-bit data length and the pixel bytes.
 * The data buffer is reused across reads when it is large enough, so dataLength, not data.length,
 * is what read, write, size, equals and hashCode go by.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A frame rectangle made of a header, the data length and the pixel data.
 */
public class FrameRectangleV10x {
    public FrameRectangleHeader header = new FrameRectangleHeader();
    public UInt32ValueV10x dataLength = new UInt32ValueV10x();
    public byte[] data = null;

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        dataLength.readFrom(in);
        // A negative length is rejected before it becomes an array size.
        if (dataLength.getValue() < 0) {
            throw new IOException("Invalid data length: " + dataLength.getValue());
        }
        // A larger earlier buffer is kept, and its bytes after dataLength are left over from the
        // previous read.
        if (data == null || data.length < dataLength.getValue()) {
            data = new byte[dataLength.getValue()];
        }

        in.read(data, 0, dataLength.getValue());
    }

    public int size() {
        // An 8-byte header, 4 bytes of length and one byte per data byte. For example, 50 data
        // bytes give 62.
        return header.getSize() + 4 + dataLength.getValue() * Byte.BYTES;
    }

    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        dataLength.writeTo(out);
        // A null buffer writes only the header and length, while size still counts the data bytes.
        if (data != null) {
            out.write(data, 0, dataLength.getValue());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameRectangleV10x)) {
            return false;
        }

        boolean result = true;
        FrameRectangleV10x rectB = (FrameRectangleV10x)obj;

        result &= header.equals(rectB.header);

        result &= dataLength.equals(rectB.dataLength);

        // Only the first dataLength bytes are compared. The loop stops at the first mismatch.
        for (int i = 0; (i < dataLength.getValue()) && result; i++) {
            result &= data[i] == rectB.data[i];
        }

        return result;
    }

    @Override
    public int hashCode() {
        int dataHash = 1;
        for (int i = 0; i < dataLength.getValue(); i++) {
            // Hashes the same first dataLength bytes that equals compares, so equal rectangles
            // hash alike.
            dataHash = 31 * dataHash + data[i];
        }
        return header.hashCode() ^ dataLength.hashCode() ^ dataHash;
    }

    @Override
    public String toString() {
        return "FrameRectangle ( " + header.toString() + dataLength.toString() + " )";
    }
}
