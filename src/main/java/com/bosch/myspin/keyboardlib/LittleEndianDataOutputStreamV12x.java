/*
 * Adds little-endian writers for short, int and long to a DataOutputStream, so one stream can mix
 * them with the inherited big-endian writes. Each writer sends its bytes straight to the wrapped
 * stream, low byte first. It then adds its byte count to the inherited written counter, which
 * size() reports.
 */
package com.bosch.myspin.keyboardlib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Data output stream with additional little-endian write methods.
 */
public class LittleEndianDataOutputStreamV12x extends DataOutputStream
{
    /**
     * Scratch buffer used to assemble a long value before writing it.
     */
    private byte[] scratchBuffer = new byte[8];

    public LittleEndianDataOutputStreamV12x(OutputStream outputStream)
    {
        super(outputStream);
    }

    /**
     * Mirrors DataOutputStream's counter: once the count overflows it stays at Integer.MAX_VALUE
     * instead of wrapping negative.
     */
    private void addWrittenCount(int v)
    {
        int written = this.written + v;
        if (written < 0)
        {
            written = Integer.MAX_VALUE;
        }
        this.written = written;
    }

    public final void writeLittleEndianInt(int v) throws IOException
    {
        // Low byte first. For example, 0x01020304 is written as 04 03 02 01.
        out.write((v >>> 0) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 24) & 0xff);
        // Counted only after all four bytes went out, so if a write throws, the counter is left
        // unchanged.
        addWrittenCount(4);
    }

    /**
     * The value is assembled in one reused buffer and written in a single call. This makes the
     * stream unsafe for use from more than one thread at once.
     */
    public final void writeLittleEndianLong(long v) throws IOException
    {
        scratchBuffer[7] = (byte)(v >>> 56);
        scratchBuffer[6] = (byte)(v >>> 48);
        scratchBuffer[5] = (byte)(v >>> 40);
        scratchBuffer[4] = (byte)(v >>> 32);
        scratchBuffer[3] = (byte)(v >>> 24);
        scratchBuffer[2] = (byte)(v >>> 16);
        scratchBuffer[1] = (byte)(v >>> 8);
        // For 0x0102030405060708 the buffer holds 08 07 06 05 04 03 02 01, which is the low byte
        // first, as in writeLittleEndianInt.
        scratchBuffer[0] = (byte)(v >>> 0);
        // One write of eight bytes instead of eight single writes.
        out.write(scratchBuffer, 0, 8);
        addWrittenCount(8);
    }

    public final void writeLittleEndianShort(int v) throws IOException
    {
        // Only the low 16 bits of v are written; higher bits are ignored.
        out.write((v >>> 0) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        addWrittenCount(2);
    }
}
