/*
 * Holds the frame geometry and the chosen compression type, then compresses bitmaps into a shared
 * memory file. setCompressionConfig must run before compress, or compressionType stays 0.
 * setImageAttributes must also run first, because width and height size the output buffer. The
 * compression itself is delegated to NativeCompressionHandler, and the result always starts at
 * offset 0, which getSharedMemoryOffset reports.
 */
package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

import com.bosch.myspin.keyboardlib.SharedMemoryFile;

import java.io.IOException;
import java.util.Arrays;

/**
 * Chooses the compression of the frames sent to the head unit. The head unit announces its supported
 * compressions as bit flags and may override the choice.
 */
public final class CompressionManager {
    private int width;
    private int height;
    private int pixelFormat;
    private int pixelEndianess;
    private int compressionType;

    public CompressionManager() {
    }

    /**
     * @param supported bit flags of the compressions that the head unit supports
     * @param override  the compression that the head unit asks for, 0 for none
     * @param requested the compression that the phone prefers, 0 for none
     * @return the override if the head unit supports it, else the requested one if supported, else the lowest
     * supported compression, else 0
     */
    public static int getCompressionType(int supported, int override, int requested) {
        // An override is taken only when every one of its bits is supported: with supported
        // 0b0110, an override of 0b0100 returns 4, while an override of 0b1000 falls through to
        // the next check.
        if (override != 0 && (supported & override) == override) {
            return override;
        }
        if (requested != 0 && (supported & requested) == requested) {
            return requested;
        }
        // The fallback picks the lowest set bit: supported 6 with neither override nor requested
        // usable returns 2, and supported 0 returns 0.
        return Integer.lowestOneBit(supported);
    }

    /** The size, pixel format and byte order of the frames the head unit takes. */
    public void setImageAttributes(int width, int height, int pixelFormat, int pixelEndianess, boolean pixelFormatChanged) {
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.pixelEndianess = pixelEndianess;
    }

    public void setCompressionConfig(int supported, int override, int requested) {
        compressionType = getCompressionType(supported, override, requested);
    }

    public int getCompressionType() {
        return compressionType;
    }

    /**
     * Compresses the frame into the shared memory, from its start.
     *
     * @return the number of bytes written
     */
    public int compress(Bitmap frame, SharedMemoryFile sharedMemory) throws IOException {
        // This is an upper bound of four bytes per pixel, capped by the shared memory size:
        // 800×480 gives 1,536,000 bytes unless the memory is smaller. After release, width and
        // height are 0, so the buffer is empty until setImageAttributes runs again.
        byte[] out = new byte[Math.min(sharedMemory.getSize(), width * height * 4)];
        // The offset argument 0 matches the start position that getSharedMemoryOffset reports to
        // the reader.
        int length = NativeCompressionHandler.getInstance().compress(frame, out, out.length, 0, compressionType,
                pixelFormat, pixelEndianess);
        // Only the first length bytes reach the shared memory, written from its start.
        sharedMemory.write(Arrays.copyOf(out, length));
        return length;
    }

    /** The offset of the compressed frame in the shared memory. */
    public int getSharedMemoryOffset() {
        return 0;
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
