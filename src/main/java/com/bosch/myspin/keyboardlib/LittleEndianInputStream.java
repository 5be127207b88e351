package com.bosch.myspin.keyboardlib;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * "DataInputStream" decorator that handles data in little endian format.
 *
 */
public class LittleEndianInputStream extends DataInputStream {

    private byte[] buffer;

    /**
     * Constructor with parameter.
     *
     * @param in the input stream to wrap
     */
    public LittleEndianInputStream(InputStream in) {
        super(in);
        buffer = new byte[8];
    }

    /**
     * @return little endian integer value.
     *
     * @throws IOException in case of error
     */
    public final int readLeInt() throws IOException {
        // Reads one byte at a time from the wrapped stream instead of using the buffer. Any -1
        // makes the OR negative and ends in EOFException.
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // Example: bytes 01 02 03 04 give 0x04030201.
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    /**
     * @return little endian long value.
     *
     * @throws IOException in case of error
     */
    public final long readLeLong() throws IOException {
        readFully(buffer, 0, 8);
        // The top byte is left unmasked so its sign becomes the sign of the long. Every lower byte
        // is masked to stop sign extension.
        return (((long) buffer[7] << 56)
                + ((long) (buffer[6] & 255) << 48)
                + ((long) (buffer[5] & 255) << 40)
                + ((long) (buffer[4] & 255) << 32)
                + ((long) (buffer[3] & 255) << 24)
                + ((buffer[2] & 255) << 16)
                + ((buffer[1] & 255) << 8)
                + ((buffer[0] & 255) << 0));
    }

    /**
     * @return little endian short value.
     *
     * @throws IOException in case of error
     */
    public final short readLeShort() throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // Example: bytes 34 12 give 0x1234. The cast keeps 16 bits, so bytes FF FF give -1.
        return (short) ((ch2 << 8) + (ch1 << 0));
    }
}
