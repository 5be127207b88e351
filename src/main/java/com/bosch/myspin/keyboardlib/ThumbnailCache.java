/*
 * Keeps decoded bitmaps per URI in a single shared LRU cache sized to a tenth of the heap, with
 * synchronized put and get.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

/**
 * LRU cache for bitmaps keyed by URI.
 */
public class ThumbnailCache {
    private static ThumbnailCache INSTANCE = new ThumbnailCache();

    private LruCache<Uri, Bitmap> cache;

    private ThumbnailCache() {
        // Both the budget and sizeOf use KiB; for example, a 256 MiB heap gives 262144 KiB, so the
        // cache holds about 26214 KiB of bitmaps.
        long maximumMemory = Runtime.getRuntime().maxMemory() / 1024;
        int maxSize = (int) maximumMemory / 10;

        cache = new LruCache<Uri, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(Uri key, Bitmap value) {
                return value.getByteCount()/ 1024;
            }
        };
    }

    public static ThumbnailCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ThumbnailCache();
        }
        return INSTANCE;
    }

    public synchronized void put(Uri uri, Bitmap artwork) {
        if (uri == null || artwork == null) {
            return;
        }

        // An existing entry is kept, so a second put for the same URI only refreshes its recency
        // through get.
        if (get(uri) == null) {
            cache.put(uri, artwork);
        }
    }

    public synchronized Bitmap get(Uri uri) {
        if (uri == null) {
            return null;
        }

        return cache.get(uri);
    }
}
