package com.bosch.myspin.keyboardlib;

import java.lang.ref.SoftReference;

/**
 * Keeps one Resource per thread behind a soft reference, so it can be reclaimed under memory
 * pressure and rebuilt on the next call.
 */
public class RecyclerPool {

    private static final SoftReferenceRegistry trackingPool;
    protected static final ThreadLocal<SoftReference<Resource>> threadBuffers = new ThreadLocal<>();

    public static Resource getBufferRecycler() {
        SoftReference<Resource> ref = threadBuffers.get();
        Resource bufferRecycler = (ref == null) ? null : ref.get();

        if (bufferRecycler == null) {
            bufferRecycler = new Resource();
            SoftReference<Resource> refNew;
            // When tracking is on, the reference comes from the registry instead of a plain
            // SoftReference.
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
        // Read once at class load; tracking is on only if the property is exactly "true".
        trackingPool = "true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers"))
                ? SoftReferenceRegistry.getInstance() : null;
    }
}
