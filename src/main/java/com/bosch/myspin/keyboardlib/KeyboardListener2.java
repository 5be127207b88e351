/*
 * Handler for HTTP/2 stream events from OkHttp: incoming request headers, response header blocks,
 * stream resets and data frames, each keyed by its stream id.
 */
package com.bosch.myspin.keyboardlib;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;
import java.io.IOException;
import java.util.List;

public interface KeyboardListener2 {

    KeyboardListener2 DEFAULT = new IgnoreAllStreamHandler();

    boolean onRequest(int streamId, List<Header> requestHeaders);

    boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last);

    void onReset(int streamId, ErrorCode errorCode);

    /**
     * byteCount bytes of the frame are read from source, and any IOException from reading passes
     * to the caller.
     */
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean last)
            throws IOException;

}
