/*
 * Builds a 1.0.x framebuffer update whose single rectangle covers the whole screen from (0,0). The
 * constructor fixes the size and allocates a buffer of frameSize bytes. withData then swaps in the
 * caller's frame and sets the data length, returning the same object so every frame reuses one
 * packet.
 */
package com.bosch.myspin.keyboardlib;

class FullFramebufferUpdateV10x extends PacketFramebufferUpdateV10x {
    private final int frameSize;

    /**
     * A width or height of 0 passes these checks and gives a frameSize of 0.
     */
    FullFramebufferUpdateV10x(final int width, final int height, final int bitsPerPixel) {
        if (width < 0) {
            throw new IllegalArgumentException("Width has to be a positive value!");
        } else if (height < 0) {
            throw new IllegalArgumentException("Height has to be a positive value!");
        }

        // Sets payload.header to 1 and creates a one-entry rectangle array to go with it.
        payload.header.setValue(1);
        payload.rectangles = new FrameRectangleV10x[1];

        payload.rectangles[0] = new FrameRectangleV10x();
        payload.rectangles[0].header.x.setValue(0);
        payload.rectangles[0].header.y.setValue(0);
        payload.rectangles[0].header.height.setValue(height);
        payload.rectangles[0].header.width.setValue(width);

        // The length stays 0 until withData sets it.
        payload.rectangles[0].dataLength.setValue(0);

        // For example, 800 by 480 with getBytesPerPixel returning 2 gives 768000 bytes.
        frameSize = width * height * PixelFormatUtil.getBytesPerPixel(bitsPerPixel);
        payload.rectangles[0].data = new byte[frameSize];
    }

    PacketFramebufferUpdateV10x withData(final byte[] frame) {
        if (frame == null) {
            throw new IllegalArgumentException("stream can't be null.");
        }

        final int dataSize = frame.length;
        // A frame may be shorter than frameSize but not longer.
        if (dataSize > frameSize) {
            throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: " +
             frameSize + ", dataSize: " + dataSize);
        }

        // The caller's array itself is stored, not a copy, and the preallocated buffer is replaced
        // by it.
        payload.rectangles[0].data = frame;
        payload.rectangles[0].dataLength.setValue(frame.length);
        return this;
    }
}
