package com.bosch.myspin.keyboardlib;

import org.osmdroid.tileprovider.ReusableBitmapDrawable;
import org.osmdroid.tileprovider.modules.ConfigurablePriorityThreadFactory;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A pool of bitmaps.
 */
public class BitmapPool {
    /**
     * The singleton instance.
     */
    private static final BitmapPool INSTANCE = new BitmapPool();
    /**
     * The list holding the stored bitmaps.
     */
    private final LinkedList<Bitmap> pool = new LinkedList<Bitmap>();

    /**
     * The executor.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1, new ConfigurablePriorityThreadFactory(1, BitmapPool.class.getName()));

    /**
     * Hidden singleton constructor.
     */
    private BitmapPool() {
    }

    /**
     * @return the singleton instance.
     */
    public static BitmapPool getInstance() {
        return INSTANCE;
    }

    /**
     * Recycles the given drawable, putting its bitmap back into the pool where possible.
     * @param drawable the drawable to recycle.
     */
    private void recycleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // On API level 10 and below the bitmap is recycled directly; pooled reuse via inBitmap
        // needs level 11 or higher.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && drawable instanceof BitmapDrawable) {
            final Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null) {
                b.recycle();
            }
        }
        if (drawable instanceof ReusableBitmapDrawable) {
            releaseBitmap((ReusableBitmapDrawable) drawable);
        }
    }

    /**
     * Configures bitmap options that re-use from the pool.
     * @param opts the options object.
     * @param width the target width of the bitmap.
     * @param height the target height of the bitmap.
     */
    public void configureOptions(BitmapFactory.Options opts, int width, int height) {
        // inBitmap needs API level 11 or higher; inSampleSize 1 and inMutable are set because
        // reuse needs a mutable bitmap decoded at full size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // May be null when nothing matches, and then the decode allocates a new bitmap.
            opts.inBitmap = obtainBitmap(width, height);
            opts.inSampleSize = 1;
            opts.inMutable = true;
        }
    }

    /**
     * Recycles the specified drawable on the executor thread.
     * @param drawable the drawable to recycle.
     */
    public void recycle(final Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Runs on a single worker thread, so recycling never blocks the caller and requests are
        // handled one at a time.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recycleDrawable(drawable);
            }
        });
    }

    /**
     * Obtains a bitmap from the pool which currently has the specified dimensions.
     * @param width the width of the bitmap.
     * @param height the height of the bitmap.
     * @return the bitmap or {@code null} if no matching bitmap could be acquired from the pool.
     */
    public Bitmap obtainBitmap(int width, int height) {
        // The pool is shared between the recycling thread and decoding callers, so every access
        // locks it.
        synchronized (pool) {
            if (pool.isEmpty()) {
                return null;
            } else {
                for (Bitmap b : pool) {
                    if (b.isRecycled()) {
                        // Removing during the iteration would break the iterator, so the search
                        // restarts by recursion after dropping the recycled bitmap.
                        pool.remove(b);
                        return obtainBitmap(width, height);
                    } else if (b.getWidth() == width && b.getHeight() == height) {
                        // Only exact width and height matches are handed out; the bitmap leaves
                        // the pool so it has one owner.
                        pool.remove(b);
                        return b;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Releases a bitmap into the pool. This marks it for re-use.
     * @param bitmapHolder the bitmap holder from which we obtain the bitmap.
     */
    public void releaseBitmap(ReusableBitmapDrawable bitmapHolder) {
        Bitmap b = bitmapHolder.tryRecycle();

        // only usable, mutable bitmaps with a known config are pooled
        if (b == null || (b.isRecycled() || !b.isMutable() || b.getConfig() == null)) {
            if (b != null) {
                Log.d("OsmDroid", "Rejected bitmap from being added to BitmapPool.");
            }
        } else {
            synchronized (pool) {
                pool.addLast(b);
            }
        }
    }
}
