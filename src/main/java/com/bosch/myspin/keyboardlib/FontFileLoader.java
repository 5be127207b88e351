/*
 * Turns font data from raw resources or content URIs into read-only memory-mapped ByteBuffers. For
 * a resource, loadFontFromResource creates a uniquely named temp file in the cache directory,
 * copies the resource stream into it, maps the file and then deletes it. For a URI,
 * loadFontFromUri maps the descriptor from the content resolver directly. I/O failures are
 * reported as null or false instead of being thrown.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Helper class to load font files into memory-mapped buffers.
 */
public class FontFileLoader {

    private static final String TAG = "TypefaceCompatUtil";

    public static void closeQuietly(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static boolean copyToFile(
            final File file, final InputStream is) {
        // StrictMode is made to allow disk writes for the copy, and the finally block restores the
        // previous policy on every exit.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();

        FileOutputStream os = null;
        try {
            // Passing false truncates an existing file instead of appending to it.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            // read returns -1 at end of stream, and each chunk of up to 1024 bytes is written with
            // its actual length.
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }

            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: "
                    + e.getMessage());
            return false;
        } finally {
            // Only the output stream is closed here; the caller owns and closes the input stream.
            closeQuietly(os);
            StrictMode.setThreadPolicy(old);
        }
    }

    public static File createTempFile(final Context context) {
        // The pid and thread id in the prefix keep concurrent callers apart: pid 1234 on thread
        // 5678 tries ".font1234-5678-0", then "-1", and so on.
        String prefix = ".font" + android.os.Process.myPid() + "-"
                + android.os.Process.myTid() + "-";
        // Tries up to 100 candidate names in the cache directory.
        for (int i = 0; i < 100; ++i) {
            File file = new File(context.getCacheDir(), prefix + i);
            try {
                // createNewFile returns false when the name already exists, so the next index is
                // tried; once all 100 names are taken, null is returned.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // ignore
            }
        }

        return null;
    }

    private static ByteBuffer mapFile(final File file) {
        try {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                final FileChannel channel = inputStream.getChannel();
                final long size = channel.size();
                // The mapping covers the whole file and stays usable after the stream and channel
                // are closed.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies a raw resource into a temporary file and maps it into memory.
     */
    public static ByteBuffer loadFontFromResource(final Context context, final Resources resources, final int resId) {
        final File tmpFile = createTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (copyToFile(tmpFile, resources, resId)) {
                return mapFile(tmpFile);
            }
        } finally {
            // The temp file is deleted whether the copy or mapping succeeded or not; a returned
            // buffer comes from the mapping made before the delete.
            tmpFile.delete();
        }

        return null;
    }

    public static boolean copyToFile(
            final File file, final Resources resources, final int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyToFile(file, is);
        } finally {
            // The resource stream is closed even when the copy fails, because copyToFile(File,
            // InputStream) leaves it open.
            closeQuietly(is);
        }
    }

    /**
     * Maps the file behind the given uri into memory.
     */
    public static ByteBuffer loadFontFromUri(
            final Context context, final CancellationSignal cancellationSignal,
            final Uri uri
    ) {
        final ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor after mapping, and a null descriptor from the
        // resolver yields null.
        try (ParcelFileDescriptor file = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (file == null) {
                return null;
            }
            try (FileInputStream inputStream = new FileInputStream(file.getFileDescriptor())) {
                final FileChannel channel = inputStream.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
