package com.bosch.myspin.keyboardlib;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;

/**
 * Accepts every callback and keeps nothing.
 */
final class IgnoreAllStreamHandler implements KeyboardListener2 {
    public IgnoreAllStreamHandler() {
    }

    @Override
    public boolean onSourceRead(int i, BufferedSource source, int i2, boolean z) throws IOException {
        Intrinsics.checkParameterIsNotNull(source, "source");
        // The announced bytes are still consumed, so the source stays positioned at the next
        // frame.
        source.skip(i2);
        return true;
    }

    @Override
    public boolean onKeysPressed(int i, List<Header> list) {
        Intrinsics.checkParameterIsNotNull(list, "requestHeaders");
        return true;
    }

    @Override
    public boolean onKeysReleased(int i, List<Header> list, boolean z) {
        Intrinsics.checkParameterIsNotNull(list, "responseHeaders");
        return true;
    }

    @Override
    public void onEventReceived(int i, ErrorCode keyState) {
        Intrinsics.checkParameterIsNotNull(keyState, "errorCode");
    }
}
