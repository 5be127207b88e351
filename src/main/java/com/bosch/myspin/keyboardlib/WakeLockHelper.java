/*
 * Keeps the screen on for a short time while the app works over the lock screen, controlled by two
 * boolean flags. configure copies the flags into a private Bundle. wakeUp acquires a timed wake
 * lock only when a flag is set and no lock is held, and reset releases a held lock. getConfig
 * hands out that same Bundle, so flags written into it also change what wakeUp decides.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.PowerManager;

/**
 * This class contains all logic regarding application behaviour when the lock screen is on
 */
public class WakeLockHelper {
    /**
     * LogTag
     */
    private static final Logger2.LogCategory logTag = Logger2.LogCategory.AppOverLockScreen;
    /**
     * the wake lock to avoid the screen shutting off
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Current intent extras
     */
    private Bundle extras = new Bundle();

    /**
     * With a null PowerManager no wake lock exists, and the acquire and release methods do
     * nothing.
     */
    public WakeLockHelper(PowerManager powerManager) {
        if (powerManager != null) {
            // SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when
            // the lock is acquired, rather than only keeping it on. The text of the log category
            // serves as the lock tag.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    logTag.toString());
        }
    }

    /**
     * Checks if any of the customer apps settings should cause this app to behave
     * differently when the lock screen is turned on
     *
     * @return {@code true} if the app should start the work over lock process
     */
    private boolean shouldWorkOverLock() {
        // Either flag alone is enough. Both default to false, so wakeUp never acquires before
        // configure or a write through getConfig sets one.
        return extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false)
                || extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false);
    }

    /**
     * Checks if the wake lock should be acquired
     * it also logs every time it is earned
     */
    public void wakeUp() {
        // The isHeld check avoids stacking acquisitions while one is still active.
        if (wakeLock != null && !wakeLock.isHeld() && shouldWorkOverLock()) {
            Logger2.logInfo(logTag, "AppOverLockManager/acquireWakeLockIfNeeded");
            // The 2000 ms timeout lets the lock release itself even if reset is
            // never called.
            wakeLock.acquire(2000L);
        }
    }

    public Bundle getConfig() {
        return extras;
    }

    /**
     * Checks if the wake lock should be released
     * it also logs every time it is released
     */
    public void reset() {
        // isHeld is checked first because releasing a lock that is not held throws a
        // RuntimeException. For example, the lock is no longer held after the 2000 ms timeout of
        // wakeUp has run out.
        if (wakeLock != null && wakeLock.isHeld()) {
            Logger2.logInfo(logTag, "AppOverLockManager/releaseWakeLockIfNeeded");
            wakeLock.release();
        }
    }

    /**
     * Copies all extras related to this class into the current extras
     *
     * @param extras the extras to copy
     */
    public void configure(Bundle extras) {
        // A key that is missing in the source is stored as false, so each call fully replaces both
        // flags.
        this.extras.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false));
        this.extras.putBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false));
    }
}
