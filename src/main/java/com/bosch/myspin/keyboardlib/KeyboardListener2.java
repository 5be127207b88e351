package com.bosch.myspin.keyboardlib;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;
import java.io.IOException;
import java.util.List;

public interface KeyboardListener2 {

    /**
     * DEFAULT is one shared instance, created once when the interface is initialized.
     */
    KeyboardListener2 DEFAULT = new IgnoreAllStreamHandler();

    boolean onKeysPressed(int deviceId, List<Header> pressedKeys);

    boolean onKeysReleased(int deviceId, List<Header> releasedKeys, boolean inputCanceled);

    void onEventReceived(int deviceId, ErrorCode keyState);

    boolean onSourceRead(int connectionId, BufferedSource target, int sequenceNumber, boolean stretchNegotiation)
            throws IOException;

}
