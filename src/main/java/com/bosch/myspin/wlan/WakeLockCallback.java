/*
 * Two hooks an implementer provides to acquire and release a wake lock.
 */
package com.bosch.myspin.wlan;

public interface WakeLockCallback {

    void acquireWakeLock();

    void releaseWakeLock();
}
