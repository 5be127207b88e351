/*
 * Byte sink contract: callers push bytes from an okio Buffer with write, then flush and close;
 * timeout exposes its deadline.
 */
package com.bosch.myspin.keyboardlib;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteSink extends Closeable, Flushable {
    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer buffer, long byteCount) throws IOException;
}
