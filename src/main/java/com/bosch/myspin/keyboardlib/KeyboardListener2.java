package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.List;

public interface KeyboardListener2 {

    /**
     * DEFAULT is one shared instance, created once when the interface is initialized.
     */
    KeyboardListener2 DEFAULT = new IgnoreAllStreamHandler();

    boolean onKeysPressed(int deviceId, List<KeyData> pressedKeys);

    boolean onKeysReleased(int deviceId, List<KeyData> releasedKeys, boolean inputCanceled);

    void onEventReceived(int deviceId, KeyState keyState);

    boolean onSourceRead(int connectionId, Source2 target, int sequenceNumber, boolean stretchNegotiation)
            throws IOException;

}
