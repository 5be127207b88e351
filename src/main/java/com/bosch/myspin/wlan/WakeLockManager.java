package com.bosch.myspin.wlan;

import android.util.Log;

import java.util.Objects;

/**
 * Maps connectivity states to wake lock acquire or release calls on the supplied callback.
 */
public class WakeLockManager {
    private WakeLockCallback callback;

    public WakeLockManager(final WakeLockCallback callback) {
        Log.d("WakeLock", "WakeLockManager: create instance");
        // Rejects a null callback at construction so later calls never need to check it.
        this.callback = Objects.requireNonNull(callback);
    }

    /**
     * This method acquires the wake lock, if the state is WLAN_CONNECTING,
     * BT_CONNECTING and releases it for the other handled states.
     *
     * @param state enum gateway state
     */
    public void handleWakeLock(final ConnectivityState state) {
        Log.d("WakeLock", "WakeLockManager/handleWakeLock, State: " + state);
        // States not listed in either group leave the wake lock unchanged.
        switch (state) {
            case WLAN_CONNECTING:
            case BT_CONNECTING:
                callback.acquireWakeLock();
                break;
            case BT_NOT_PAIRED:
            case BT_DISABLED:
            case BT_DISCONNECTED:
            case WLAN_DISABLED:
            case CONNECTED:
            case ERROR:
                callback.releaseWakeLock();
                break;
        }
    }

    /**
     * This method releases the wake lock.
     */
    public void resetWakeLock() {
        Log.d("WakeLock", "WakeLockManager/resetWakeLock()");
        callback.releaseWakeLock();
    }

}
