package com.bosch.myspin.keyboardlib;

/**
 * Receives what the layout manager produces: frames to send to the head unit and requests for a
 * new frame of a screen.
 */
public interface FrameListener {
    void sendBytes(int screenId, byte[] frame, int length);

    void onFrameRequest(int screenId);
}
