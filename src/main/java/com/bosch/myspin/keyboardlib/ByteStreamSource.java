package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Source for a byte stream.
 */
public interface ByteStreamSource {

    /**
     * Reads bytes from the byte stream into the buffer.
     *
     * @param buffer Buffer to write to.
     * @param off    The start offset in the buffer.
     * @param max    The maximum number of bytes to read.
     *
     * @return The number of bytes read.
     */
    int read(byte[] buffer, int off, int max) throws IOException;

    /**
     * Resets the source's read state; the meaning of a reset position is up to the implementation.
     */
    void reset();
}
