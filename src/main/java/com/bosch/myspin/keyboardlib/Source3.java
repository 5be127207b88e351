/*
 * A closeable byte source that reads into an okio Buffer and exposes its Timeout.
 */
package com.bosch.myspin.keyboardlib;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;
import java.io.IOException;

public interface Source3 extends Closeable
{
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    void close() throws IOException;
}
