/*
 * Interface of request and response stream operations, plus a constant initialized flag.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public interface SinkSource {
    void finish() throws IOException;

    void writeHeaders(Request2 request) throws IOException;

    void flush() throws IOException;

    long readLength(Response2 response) throws IOException;

    Response2.Builder newWriter(boolean zipContents) throws IOException;

    CodecConnection newReader();

    ByteSink openSink(Request2 request, long contentLength) throws IOException;

    Source3 openSource(Response2 response) throws IOException;

    void cancel();

    final class SharedInstance {
        static final SharedInstance INSTANCE = new SharedInstance();

        private SharedInstance() {
        }
    }

    /**
     * Interface fields are implicitly static and final, so initialize runs once when the interface
     * is initialized, loading the SharedInstance singleton and always yielding true.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        SharedInstance sharedInstance = SharedInstance.INSTANCE;
        return true;
    }
}
