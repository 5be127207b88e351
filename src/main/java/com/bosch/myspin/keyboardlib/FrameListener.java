package com.bosch.myspin.keyboardlib;

/**
 * Receives what the layout manager produces: requests for a new frame of a screen and the frames
 * to send to the head unit.
 */
public interface FrameListener {

    /**
     * A new frame of the screen is to be rendered.
     * @param screenId  The screen to render
     */
    void onFrameRequest(int screenId);

    /**
     * A frame is ready for the head unit.
     * @param screenId  The screen the frame belongs to
     * @param frame    The frame data
     * @param compression The compression of the frame data, 0 for none
     */
    void sendFrame(int screenId, byte[] frame, int compression);
}
