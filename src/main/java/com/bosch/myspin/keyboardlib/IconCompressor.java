package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;

import java.util.Arrays;

/**
 * Compresses icon bitmap data.
 */
class IconCompressor {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.DeepHMIIntegration;
    private final NativeCompressionHandler compressionHandler;

    /**
     * Default constructor.
     */
    IconCompressor() {
        // Uses the shared instance of the compression handler.
        compressionHandler = NativeCompressionHandler.getInstance();
    }

    /**
     * Uses {@link NativeCompressionHandler} to compress the passed bitmap's pixel data.
     *
     * @param bitmap icon bitmap
     * @param width icon width in pixel
     * @param height icon height in pixel
     * @param compressionType compression type which will be passed to the compression handler
     * @param pixelFormat pixel format which will be passed to the compression handler
     * @param endianness endianness which will be passed to the compression handler
     * @return compressed bitmap data
     */
    byte[] compressIcon(final Bitmap bitmap, final int width, final int height, final int compressionType,
                                final int pixelFormat, final int endianness) {

        Logger2.logDebug(logCategory, "IconCompressor/compressIcon with compressionType: " +
                compressionTypeName(compressionType) + " pixel format:" +
                pixelFormatName(pixelFormat) + " pixel endianness: " +
                endiannessName(endianness));

        // A null bitmap or a non-positive size gives an empty array instead of an exception.
        if (bitmap != null && width > 0 && height > 0) {
            // Four bytes per pixel, e.g. a 48x48 icon needs 9216 bytes, the largest size the
            // listed formats need.
            int inputSize = bufferSize(width, height);
            byte[] inputBuffer = new byte[inputSize];
            // Scaled to exactly the requested size so the pixel count matches the buffer; false
            // selects unfiltered scaling.
            Bitmap needSizeBitmap = Bitmap.createScaledBitmap(
                    bitmap, width,
                    height,
                    false);

            int compressedSize = compressionHandler.compress(needSizeBitmap, inputBuffer, inputSize, 0, compressionType, pixelFormat, endianness);
            Logger2.logDebug(logCategory, "IconCompressor/compressIcon result buffer size: " + compressedSize);

            // Trimmed to the number of bytes the handler reports as written.
            return Arrays.copyOf(inputBuffer, compressedSize);
        }

        Logger2.logDebug(logCategory, "IconCompressor/compressIcon detected invalid input parameters, will return empty buffer");

        return new byte[0];
    }

    private static String compressionTypeName(int compressionType) {
        switch (compressionType) {
            case 1:
                return "JPEG";
            case 2:
                return "ZLIB";
            default:
                return "NONE";
        }
    }

    private static String endiannessName(int pixelEndianness) {
        switch (pixelEndianness) {
            case 1:
                return "BigEndian";
            default:
                return "LittleEndian";
        }
    }

    private static String pixelFormatName(int pixelFormat) {
        switch (pixelFormat) {
            case 2:
                return "RGB565";
            case 4:
                return "RGBA8888";
            case 3:
                return "ARGB8888";
            default:
                return "UnknownFormat";
        }
    }

    private static int bufferSize(int width, int height) {
        // Four bytes per pixel; large dimensions can overflow int.
        return width * height * 4;
    }
}
