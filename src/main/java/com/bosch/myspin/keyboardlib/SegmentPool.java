/*
 * Thread-striped free list of Segment objects. recycle pushes an unlinked, unshared segment onto
 * the stack in the current thread's bucket, and take pops one or creates a new Segment. Each
 * bucket is an AtomicReference to its stack head. take temporarily swaps in the LOCK sentinel
 * while it unlinks the head, so a concurrent call on that bucket bypasses the pool. The head's
 * limit carries the bucket's pooled byte total, which is capped at 65536.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    private static final int HASH_BUCKET_COUNT;
    public static final SegmentPool INSTANCE = new SegmentPool();
    private static final Segment LOCK = new Segment(new byte[0], 0, 0, false, false);
    // upper bound of pooled bytes per bucket
    private static final int a = 65536;
    private static final AtomicReference<Segment>[] hashBuckets;

    static {
        // The bucket count is a power of two, so a thread id can be masked into range. With 4
        // processors, highestOneBit(7) is 4, which gives mask 3.
        int bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        HASH_BUCKET_COUNT = bucketCount;
        AtomicReference<Segment>[] buckets = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            buckets[i] = new AtomicReference<>();
        }
        hashBuckets = buckets;
    }

    private SegmentPool() {
    }

    // bucket chosen by the current thread's id
    private final AtomicReference<Segment> a() {
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
        return hashBuckets[(int) (currentThread.getId() & ((long) (HASH_BUCKET_COUNT - 1)))];
    }

    public static final void recycle(Segment segment) {
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        boolean unlinked = true;
        // Only a segment detached from any list may be recycled. A linked one triggers the
        // exception below.
        if (segment.next != null || segment.prev != null) {
            unlinked = false;
        }
        if (unlinked) {
            if (!segment.shared) {
                AtomicReference<Segment> currentBucket = INSTANCE.a();
                Segment first = currentBucket.get();
                // While a take holds LOCK, the segment is dropped rather than pooled.
                if (first != LOCK) {
                    // the head's limit holds the byte count pooled in this bucket
                    int firstLimit = first != null ? first.limit : 0;
                    if (firstLimit < a) {
                        segment.next = first;
                        segment.pos = 0;
                        // Each pooled segment adds 8192 to the running total: 8192, then 16384,
                        // then 24576. Pushes stop once the head records 65536, which happens after
                        // eight segments.
                        segment.limit = firstLimit + 8192;
                        // If another thread changed the head in the meantime, the segment is
                        // unlinked and dropped rather than retried.
                        if (!currentBucket.compareAndSet(first, segment)) {
                            segment.next = null;
                            return;
                        }
                        return;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    public static final Segment take() {
        AtomicReference<Segment> currentBucket = INSTANCE.a();
        // Swapping in LOCK claims the bucket. If the bucket already held LOCK, another take is
        // mid-pop, so a fresh Segment is returned and the bucket is left alone.
        Segment segment = currentBucket.getAndSet(LOCK);
        if (segment == LOCK) {
            return new Segment();
        }
        if (segment == null) {
            // getAndSet left LOCK in the bucket, so the empty state must be restored.
            currentBucket.set(null);
            return new Segment();
        }
        // Publishing next releases the lock. limit is reset to 0 because in the pool it held the
        // running byte total, not a data size.
        currentBucket.set(segment.next);
        segment.next = null;
        segment.limit = 0;
        return segment;
    }
}
