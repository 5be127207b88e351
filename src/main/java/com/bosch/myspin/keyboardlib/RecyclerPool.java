/*
 * Hands out a BufferRecycler reused within each thread, optionally registering each new one with
 * SoftReferenceRegistry.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.util.BufferRecycler;
import java.lang.ref.SoftReference;

/**
 * Keeps one BufferRecycler per thread behind a soft reference, so it can be reclaimed under memory
 * pressure and rebuilt on the next call.
 */
public class RecyclerPool {

    /**
     * Non-null only when the system property equals "true" as the class loads; later changes to
     * the property have no effect.
     */
    private static final SoftReferenceRegistry trackingPool;
    protected static final ThreadLocal<SoftReference<BufferRecycler>> threadBuffers = new ThreadLocal<>();

    public static BufferRecycler getBufferRecycler() {
        SoftReference<BufferRecycler> ref = threadBuffers.get();
        // A missing entry or one cleared by the garbage collector both lead to a fresh recycler.
        BufferRecycler bufferRecycler = (ref == null) ? null : ref.get();

        if (bufferRecycler == null) {
            bufferRecycler = new BufferRecycler();
            SoftReference<BufferRecycler> refNew;
            // With tracking on, the reference comes from the registry's register call; otherwise a
            // plain SoftReference is made.
            if (trackingPool != null) {
                refNew = trackingPool.register(bufferRecycler);
            } else {
                refNew = new SoftReference(bufferRecycler);
            }
            threadBuffers.set(refNew);
        }
        return bufferRecycler;
    }

    static {
        trackingPool = "true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers"))
                ? SoftReferenceRegistry.getInstance() : null;
    }
}
