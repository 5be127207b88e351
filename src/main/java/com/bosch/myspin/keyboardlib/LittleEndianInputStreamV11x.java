/*
 * Reads little-endian short, int and long values from a wrapped stream, alongside the inherited
 * big-endian reads of DataInputStream. The int and short readers take single bytes from the
 * wrapped stream and throw EOFException if any byte is missing. The long reader fills an
 * eight-byte buffer with readFully, which throws the same when fewer than eight bytes remain. That
 * buffer is shared by all long reads of one stream.
 */
package com.bosch.myspin.keyboardlib;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>LittleEndianInputStream</code> is an implementation of a
 * DataInputStream which additionally reads values using little endian
 * byte ordering.
 *
 * @see java.io.DataInputStream
 */
public class LittleEndianInputStreamV11x extends DataInputStream {

    private byte[] buffer; /**< Internal buffer. */

    /**
     * Creates a little endian data input stream that wraps the specified
     * input stream.
     *
     * @param in stream to read on.
     */
    public LittleEndianInputStreamV11x(final InputStream in) {
        super(in);
        // Eight bytes, exactly one long, so each long read overwrites all of it.
        buffer = new byte[8];
    }

    /**
     * Reads an <code>int</code> from stream in little endian order.
     *
     * @return the value read.
     * @throws IOException if the stream runs out.
     */
    public final int readIntLittleEndian() throws IOException {
        // All four reads happen even when an earlier one hits end of stream; the check comes after
        // them.
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        // Any byte that returned -1 makes the OR negative, so one check detects end of stream.
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // The first byte read is the least significant; bytes 78 56 34 12 give 0x12345678.
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    /**
     * Reads a <code>long</code> from stream in little endian order.
     *
     * @return the value read.
     * @throws IOException if the stream runs out.
     */
    public final long readLongLittleEndian() throws IOException {
        // readFully waits until all eight bytes have arrived, or throws EOFException if the stream
        // ends first.
        readFully(buffer, 0, 8);
        // Only the top byte keeps its sign; the others are masked to 0 to 255 so sign extension
        // cannot corrupt the higher bits.
        return (((long) buffer[7] << 56) +
                ((long) (buffer[6] & 255) << 48) +
                ((long) (buffer[5] & 255) << 40) +
                ((long) (buffer[4] & 255) << 32) +
                ((long) (buffer[3] & 255) << 24) +
                ((buffer[2] & 255) << 16) +
                ((buffer[1] & 255) << 8) +
                ((buffer[0] & 255) << 0));
    }

    /**
     * Reads a <code>short</code> from stream in little endian order.
     *
     * @return the value read.
     * @throws IOException if the stream runs out.
     */
    public final short readShortLittleEndian() throws IOException {
        // Bytes 34 12 give 0x1234.
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // The cast keeps the sign, so bytes FF FF give -1.
        return (short)((ch2 << 8) + (ch1 << 0));
    }
}
