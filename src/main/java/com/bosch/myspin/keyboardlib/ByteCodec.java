/*
 * Declares encode, decode, write, flush and read operations over request and response types, and
 * each of them throws as soon as it is called. Only close returns normally.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class ByteCodec implements Closeable, Flushable {

    public final Response2 encode(final Request2 dataWriter) {
        throw null;
    }

    public final ResponseSink decode(final Response2 payload) {
        throw null;
    }

    public final void write(final Request2 dataWriter) throws IOException {
        throw null;
    }

    /**
     * Closing does nothing, so a try-with-resources block over this codec ends without error.
     */
    public final void close() throws IOException {

    }

    public final void flush() {
        throw null;
    }

    public final void read(final ResponseStrategy packetReader) {
        throw null;
    }
}
