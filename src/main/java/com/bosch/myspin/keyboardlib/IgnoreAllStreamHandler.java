/*
 * Implements KeyboardListener2 by discarding every event. Incoming data bytes are skipped from the
 * source. Request, header and reset events are only null-checked. Each boolean callback returns
 * true.
 */
package com.bosch.myspin.keyboardlib;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;

final class IgnoreAllStreamHandler implements KeyboardListener2 {
    public IgnoreAllStreamHandler() {
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
        Intrinsics.checkParameterIsNotNull(source, "source");
        // Skipping consumes exactly byteCount bytes, so nothing is left behind in the source. Okio
        // throws EOFException if fewer bytes remain.
        source.skip(byteCount);
        return true;
    }

    @Override
    public boolean onRequest(int streamId, List<Header> requestHeaders) {
        Intrinsics.checkParameterIsNotNull(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last) {
        Intrinsics.checkParameterIsNotNull(responseHeaders, "responseHeaders");
        return true;
    }

    @Override
    public void onReset(int streamId, ErrorCode errorCode) {
        Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
    }
}
