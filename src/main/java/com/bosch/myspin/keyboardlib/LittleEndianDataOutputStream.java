/*
 * Extends DataOutputStream with writers that put the least significant byte first. They keep the
 * inherited written counter in step, so size() still reports the bytes written.
 */
package com.bosch.myspin.keyboardlib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LittleEndianDataOutputStream extends DataOutputStream
{
    private byte[] buffer;
    
    public LittleEndianDataOutputStream(final OutputStream outputStream) {
        super(outputStream);
        this.buffer = new byte[8];
    }
    
    /**
     * Adds to written and pins it at Integer.MAX_VALUE once the sum wraps negative.
     */
    private void advanceWritten(final int n) {
        this.written += n;
        int written;
        if ((written = this.written) < 0) {
            written = Integer.MAX_VALUE;
        }
        this.written = written;
    }
    
    /**
     * For 0x12345678 the bytes go out as 78 56 34 12.
     */
    public final void writeIntLE(final int n) throws IOException {
        this.out.write(255 & n >>> 0);
        this.out.write(255 & n >>> 8);
        this.out.write(255 & n >>> 16);
        this.out.write(255 & n >>> 24);
        this.advanceWritten(4);
    }
    
    public final void writeLongLE(final long n) throws IOException {
        this.buffer[7] = (byte)(n >>> 56);
        this.buffer[6] = (byte)(n >>> 48);
        this.buffer[5] = (byte)(n >>> 40);
        this.buffer[4] = (byte)(n >>> 32);
        this.buffer[3] = (byte)(n >>> 24);
        this.buffer[2] = (byte)(n >>> 16);
        this.buffer[1] = (byte)(n >>> 8);
        this.buffer[0] = (byte)(n >>> 0);
        // The eight bytes are staged in the reused buffer and sent in one write call instead of
        // eight.
        this.out.write(this.buffer, 0, 8);
        this.advanceWritten(8);
    }
    
    public final void writeShortLE(final int n) throws IOException {
        this.out.write(255 & n >>> 0);
        this.out.write(255 & n >>> 8);
        this.advanceWritten(2);
    }
}
