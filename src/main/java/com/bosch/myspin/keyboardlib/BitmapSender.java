/*
 * Built once per screen with a single full-screen rectangle. For each frame only the payload
 * changes, through setData; the header fields set in the constructor stay the same.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The frame update of one 2.0.x screen, reused for every frame: one rectangle over the whole screen in the head
 * unit's pixel format.
 */
class BitmapSender extends PacketFramebufferUpdate {

    BitmapSender(final ClientDataV20x display, final int screenId) {
        if (display == null) {
            throw new IllegalArgumentException("display must be not null.");
        }
        ClientScreen screen = display.getScreen(screenId);
        FrameRectangleV20x rectangle = new FrameRectangleV20x();
        // Only right and bottom are set, to the screen's width and height; the other edges keep
        // their initial values.
        rectangle.origin.right.setValue(screen.getWidth());
        rectangle.origin.bottom.setValue(screen.getHeight());
        rectangle.extent.pixelFormat = display.getPixelFormat();
        rectangle.extent.pixelEndianness = display.getPixelEndianness();
        // pixels carries the screen id.
        pixels.setValue(screenId);
        region.count.setValue(1);
        region.rectangles = new FrameRectangleV20x[]{rectangle};
    }

    void setData(final byte[] data, final int length) {
        // Stores the array reference, not a copy. length counts the valid bytes and may be smaller
        // than data.length.
        region.rectangles[0].payload = data;
        region.rectangles[0].payloadInfo.setValue(length);
    }
}
