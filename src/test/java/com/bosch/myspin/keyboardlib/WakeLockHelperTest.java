/*
 * Checks the launcher's work-over-lock extra in two places. Starting an activity on the car screen
 * must only wake the phone when that extra is set. Set on its own, the extra must only ask to show
 * over the lock screen.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Starting an activity on the car screen wakes the phone only when the launcher asked for work
 * over the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeLockHelperTest {

    @Test
    public void theScreenWakesOnlyWhenWorkOverLockIsConfigured() {
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        WakeLockHelper wakeLock = new WakeLockHelper(power);
        // An empty bundle leaves the extra unset, so the following wakeUp must not leave the
        // latest wake lock held.
        wakeLock.configure(new Bundle());
        wakeLock.wakeUp();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Bundle init = new Bundle();
        init.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", true);
        wakeLock.configure(init);
        wakeLock.wakeUp();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // reset must release the lock that the second wakeUp acquired.
        wakeLock.reset();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void workOverLockAloneShowsOverTheLockScreenWithoutTurningTheScreenOn() {
        AppOverLockScreenFeature overLock = new AppOverLockScreenFeature();
        Bundle init = new Bundle();
        init.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", true);
        overLock.initialize(init);
        // The flags must be exactly FLAG_SHOW_WHEN_LOCKED; any added flag, such as one that turns
        // the screen on, would change the value.
        assertEquals(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, overLock.getAppOverLockScreenFlags());
    }
}
