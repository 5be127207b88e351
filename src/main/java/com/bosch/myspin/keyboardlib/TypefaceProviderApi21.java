/*
 * Loads a Typeface from font-provider results. selectBestUri picks one FontInfo for the requested
 * style, and its URI is opened read-only. The font is read from the underlying file when one can
 * be found; otherwise it is streamed through the superclass createFromStream. Try-with-resources
 * closes the descriptor and stream, and an IOException yields null.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.provider.FontsContractCompat;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class TypefaceProviderApi21 extends FontTypefaceLoader {
    /**
     * Resolves the descriptor to a path by reading its /proc/self/fd link; a target that is not a
     * regular file, such as a pipe, or any ErrnoException, gives null.
     */
    private File getFileFromDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        try {
            String path = android.system.Os.readlink("/proc/self/fd/" + parcelFileDescriptor.getFd());
            if (OsConstants.S_ISREG(android.system.Os.stat(path).st_mode)) {
                return new File(path);
            }
        } catch (ErrnoException unused) {
        }
        return null;
    }

    @Override
    public Typeface createFromUris(Context context, CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fontInfoArr, int i) {
        // An empty array returns null before any URI is opened.
        if (fontInfoArr.length < 1) {
            return null;
        }
        FontsContractCompat.FontInfo fontInfoSelectBestUri = selectBestUri(fontInfoArr, i);
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor = contentResolver.openFileDescriptor(fontInfoSelectBestUri.getUri(), "r", cancellationSignal)) {
            File fileFromDescriptor = getFileFromDescriptor(parcelFileDescriptorOpenFileDescriptor);
            // A readable real file is loaded directly; otherwise the bytes are read from the
            // descriptor itself.
            if (fileFromDescriptor != null && fileFromDescriptor.canRead()) {
                return Typeface.createFromFile(fileFromDescriptor);
            }
            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptorOpenFileDescriptor.getFileDescriptor())) {
                return super.createFromStream(context, fileInputStream);
            }
        } catch (IOException unused) {
            return null;
        }
    }
}
