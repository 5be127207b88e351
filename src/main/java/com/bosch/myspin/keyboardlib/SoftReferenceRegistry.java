package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.util.BufferRecycler;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Singleton holding strong references to all registered soft references,
 * so that the soft references themselves are not reclaimed before their referents.
 * Cleared references are removed via a {@link java.lang.ref.ReferenceQueue}.
 */
class SoftReferenceRegistry {

    /**
     * Used as a concurrent set. SoftReference keeps identity equality, so each registration is its
     * own entry.
     */
    private final Map<SoftReference<BufferRecycler>, Boolean> references = new ConcurrentHashMap<>();

    private final ReferenceQueue<BufferRecycler> queue = new ReferenceQueue<>();

    public static SoftReferenceRegistry getInstance() {
        return SoftReferenceRegistry.InstanceHolder.INSTANCE;
    }

    private void purgeQueue() {
        SoftReference<BufferRecycler> reference;
        // poll() does not block; it drains only the references the collector has already cleared
        // and enqueued.
        while ((reference = (SoftReference<BufferRecycler>) queue.poll()) != null) {
            references.remove(reference);
        }
    }

    /**
     * Registers a soft reference for the given {@link BufferRecycler}.
     *
     * @param referent the referent
     * @return the new {@link SoftReference}
     */
    public SoftReference<BufferRecycler> register(BufferRecycler referent) {
        SoftReference<BufferRecycler> sr = new SoftReference<BufferRecycler>(referent, queue);
        references.put(sr, Boolean.TRUE);
        // Purging happens only on register, so cleared references stay in the map until the next
        // registration.
        purgeQueue();
        return sr;
    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely when getInstance() first
     * loads this class.
     */
    private static final class InstanceHolder {
        static final SoftReferenceRegistry INSTANCE = new SoftReferenceRegistry();
    }
}
