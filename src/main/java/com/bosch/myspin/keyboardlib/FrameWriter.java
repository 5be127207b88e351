/*
 * Builds a single-rectangle frame sized to the first screen of the client data and lets callers
 * swap in its pixel payload. The constructor copies the screen bounds and pixel flags once and
 * sizes a buffer for an uncompressed full screen. setData then replaces that payload, as long as
 * it fits, and records its compression type and length.
 */
package com.bosch.myspin.keyboardlib;

class FrameWriter extends FrameBase
{
    private final int frameBufferSize;
    
    FrameWriter(final ClientDataV11x clientData) {
        if (clientData == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }
        this.frame.count.setValue(1);
        (this.frame.rectangles = new LargeFrameRectangle[1])[0] = new LargeFrameRectangle();
        this.frame.rectangles[0].topLeft.left.setValue(0);
        this.frame.rectangles[0].topLeft.top.setValue(0);
        this.frame.rectangles[0].topLeft.right.setValue(clientData.getScreen(0).getWidth());
        this.frame.rectangles[0].topLeft.bottom.setValue(clientData.getScreen(0).getHeight());
        this.frame.rectangles[0].dataLength.setValue(0);
        this.frame.rectangles[0].width.setValue(100);
        this.frame.rectangles[0].height.setValue(100);
        this.frame.rectangles[0].flags.pixelEndianness = clientData.getPixelEndianness();
        this.frame.rectangles[0].flags.pixelFormat = clientData.getPixelFormat();
        this.frame.rectangles[0].flags.bitsPerPixel.setValue(clientData.getBitsPerPixel());
        // Full-screen uncompressed size, used as the upper bound in setData. For example, 800 x
        // 480 with PixelFormatUtil giving 4 bytes per pixel yields 1,536,000 bytes.
        this.frameBufferSize = clientData.getScreen(0).getWidth() * clientData.getScreen(0).getHeight() * PixelFormatUtil.getBytesPerPixel(clientData.getBitsPerPixel());
        this.frame.rectangles[0].data = new byte[this.frameBufferSize];
    }
    
    FrameBase setData(final byte[] data, final int compressionType) {
        if (data == null) {
            throw new IllegalArgumentException("stream can't be null.");
        }
        this.frame.rectangles[0].flags.compressionType = compressionType;
        final int length = data.length;
        if (length > this.frameBufferSize) {
            throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: " + this.frameBufferSize + ", dataSize: " + length);
        }
        // The caller's array is kept by reference, and dataLength is its full length. An array
        // exactly frameBufferSize long is accepted.
        this.frame.rectangles[0].data = data;
        this.frame.rectangles[0].dataLength.setValue(data.length);
        return this;
    }
}
