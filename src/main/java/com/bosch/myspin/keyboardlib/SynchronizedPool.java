/*
 * A pool whose acquire and release run under one private lock object, so several threads can share
 * it even though the inherited SimplePool code is not synchronized.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.util.Pools.SimplePool;

public class SynchronizedPool<T> extends SimplePool<T> {
    private final Object lock;

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }

    @Override
    public boolean release(T element) {
        boolean release;
        synchronized (this.lock) {
            release = super.release(element);
        }
        return release;
    }

    @Override
    public T acquire() {
        T acquire;
        synchronized (this.lock) {
            acquire = super.acquire();
        }
        return acquire;
    }
}
