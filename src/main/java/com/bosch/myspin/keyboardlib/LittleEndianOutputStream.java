package com.bosch.myspin.keyboardlib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>LittleEndianOutputStream</code> is an implementation of a
 * DataOutputStream which additionally writes values using little endian
 * byte ordering.
 */
public class LittleEndianOutputStream extends DataOutputStream {

    /** Internal buffer. */
    private byte[] buffer;

    /**
     * Creates a little endian data output stream that wraps the specified
     * byte output stream.
     *
     * @param out stream to write to.
     */
    public LittleEndianOutputStream(final OutputStream out) {
        super(out);
        // Scratch space reused by each long write, so concurrent writes on one stream are not
        // supported.
        buffer = new byte[8];
    }

    /**
     * Increases the <code>written</code> counter by the specified
     * <code>count</code>.
     * Takes care of preventing a wrap-around to negative values.
     *
     * @param count number of bytes written.
     */
    private void countWritten(int count) {
        // Keeps written at Integer.MAX_VALUE once the sum overflows, matching DataOutputStream's
        // own saturating counter.
        int newWritten = written + count;
        if (newWritten < 0) {
            // return maximum value upon wrap-around
            newWritten = Integer.MAX_VALUE;
        }
        written = newWritten;
    }

    /**
     * Writes a <code>int</code> to the stream in little endian order.
     *
     * @param v value as little endian byte stream.
     * @throws IOException if I/O error occurs.
     */
    public final void writeIntLittleEndian(int v) throws IOException {
        // The low byte goes first; for example 0x12345678 is written as 78 56 34 12.
        out.write((v >>> 0) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
        countWritten(4);
    }

    /**
     * Writes a <code>long</code> to the stream in little endian order.
     *
     * @param v value as little endian byte stream.
     * @throws IOException if I/O error occurs.
     */
    public final void writeLongLittleEndian(long v) throws IOException {
        buffer[7] = (byte) (v >>> 56);
        buffer[6] = (byte) (v >>> 48);
        buffer[5] = (byte) (v >>> 40);
        buffer[4] = (byte) (v >>> 32);
        buffer[3] = (byte) (v >>> 24);
        buffer[2] = (byte) (v >>> 16);
        buffer[1] = (byte) (v >>> 8);
        buffer[0] = (byte) (v >>> 0);
        // All eight bytes are filled before one write so the long goes out in a single call.
        out.write(buffer, 0, 8);
        countWritten(8);
    }

    /**
     * Writes a <code>short</code> to the stream in little endian order.
     *
     * @param v value as little endian byte stream.
     * @throws IOException if I/O error occurs.
     */
    public final void writeShortLittleEndian(int v) throws IOException {
        // Only the low 16 bits of v are written; higher bits are dropped.
        out.write((v >>> 0) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        countWritten(2);
    }
}
