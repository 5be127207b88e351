// Stand-in for the SDK's native compression library (JNI, not available here): encodes the pixels in Java, raw in
// the requested pixel format and byte order, as JPEG, or zlib-deflated.
package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

public final class NativeCompressionHandler {

    private static final NativeCompressionHandler INSTANCE = new NativeCompressionHandler();

    private NativeCompressionHandler() {
    }

    public static NativeCompressionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Without native code there is no mapped address to hand out; 0 tells the caller the region is reached only
     * through the buffer itself.
     */
    public static long getBufferAddressNative(ByteBuffer buffer) {
        return 0;
    }

    /**
     * @param compressionType 0 none, 1 JPEG, 2 zlib
     * @param pixelFormat     2 RGB565, 3 ARGB8888, 4 RGBA8888
     * @param endianness      0 little endian, 1 big endian
     * @return the number of bytes written to {@code out} from {@code offset} on
     */
    public int compress(Bitmap bitmap, byte[] out, int outSize, int offset, int compressionType, int pixelFormat,
                        int endianness) {
        byte[] data;
        if (compressionType == 1) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            data = jpeg.toByteArray();
        } else {
            data = pixels(bitmap, pixelFormat, endianness == 1);
            if (compressionType == 2) {
                Deflater deflater = new Deflater();
                deflater.setInput(data);
                deflater.finish();
                byte[] deflated = new byte[data.length + 64];
                int length = deflater.deflate(deflated);
                deflater.end();
                data = java.util.Arrays.copyOf(deflated, length);
            }
        }
        int length = Math.min(data.length, Math.min(outSize, out.length) - offset);
        System.arraycopy(data, 0, out, offset, length);
        return length;
    }

    private static byte[] pixels(Bitmap bitmap, int pixelFormat, boolean bigEndian) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int bytes = pixelFormat == 2 ? 2 : 4;
        ByteBuffer buffer = ByteBuffer.allocate(argb.length * bytes)
                .order(bigEndian ? java.nio.ByteOrder.BIG_ENDIAN : java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int c : argb) {
            if (pixelFormat == 2) {
                buffer.putShort((short) (((c >> 8) & 0xF800) | ((c >> 5) & 0x07E0) | ((c >> 3) & 0x001F)));
            } else if (pixelFormat == 4) {
                buffer.putInt((c << 8) | (c >>> 24));
            } else {
                buffer.putInt(c);
            }
        }
        return buffer.array();
    }
}
