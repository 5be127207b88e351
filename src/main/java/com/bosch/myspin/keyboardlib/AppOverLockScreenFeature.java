package com.bosch.myspin.keyboardlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * AppOverLockScreenFeature handles all necessary configurations and/or transformations to allow the app to work over
 * the lock screen.
 */
public class AppOverLockScreenFeature {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AppOverLockScreen;

    /**
     * Held weakly so a destroyed activity can be garbage collected.
     */
    private WeakReference<Activity> lastActivity;
    private boolean initialized;
    private FlagState flags;

    public AppOverLockScreenFeature() {
        lastActivity = new WeakReference<>(null);
        flags = new FlagState();
    }

    /**
     * destroys all internal data and marks the feature as uninitialized
     */
    public void deinitialize() {
        Logger2.logDebug(logCategory, "AppOverLockScreenFeature/deinitialize");
        initialized = false;
        // A fresh FlagState resets both flags to false.
        flags = new FlagState();
    }

    /**
     * forces the screen to turn on and the keyguard overlay to disappear
     *
     * @param activity the activity which should be brought in the foreground to dismiss the keyguard
     */
    public void dismissKeyguard(Activity activity) {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using dismissKeyguard");
        }

        final boolean sdkAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        FlagState flags = this.flags;
        Configurator.dismissKeyguard(activity, flags.turnScreenOn, flags.showOnLock, sdkAtLeastO);
    }

    /**
     * @return the needed flags to make the app visible on the lock screen as flags to add to your {@link Window}
     */
    public int getAppOverLockScreenFlags() {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using getAppOverLockScreenFlags");
        }

        final boolean sdkAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        FlagState flags = this.flags;
        return Configurator.getAppOverLockScreenFlags(flags.turnScreenOn, flags.showOnLock, sdkAtLeastO);
    }

    /**
     * @return the last activity of the app which was passed to {@link #onActivityResumed(Activity)}<br>
     * this will be <code>null</code> if no activity was passed yet or the last activity was garbage collected
     */
    public Activity getLastActivity() {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using getLastActivity");
        }

        return lastActivity.get();
    }

    /**
     * parses the bundle to store the flags which may be set therein<br>
     * (documented in com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON and com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK)<br>
     *
     * @param arguments the bundle which should be read
     */
    public void initialize(Bundle arguments) {
        Logger2.logDebug(logCategory, "AppOverLockScreenFeature/initialize");
        // A missing bundle or missing key means false.
        flags.turnScreenOn = arguments != null && arguments.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false);
        flags.showOnLock = arguments != null && arguments.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false);
        initialized = true;
    }

    /**
     * stores the last resumed activity which was called by the library<br>
     * (can be called to provide a weak reference of an activity)
     *
     * @param activity the activity which was resumed
     */
    public void onActivityResumed(Activity activity) {
        Logger2.logDebug(logCategory, "AppOverLockScreenFeature/onActivityResumed");
        this.lastActivity = new WeakReference<>(activity);
    }

    class FlagState {
        boolean turnScreenOn;
        boolean showOnLock;
    }

    public static class Configurator {
        @TargetApi(Build.VERSION_CODES.O)
        public static void dismissKeyguard(Activity activity, boolean turnScreenOnAndDismissKeyguard, boolean showWhenLocked, boolean sdkAtLeastO) {
            Logger2.logDebug(logCategory, "AppOverLockScreenFeature.Configurator/dismissKeyguard() called with: activity = [" + activity + "], turnScreenOnAndDismissKeyguard = [" + turnScreenOnAndDismissKeyguard + "], showWhenLocked = [" + showWhenLocked + "]");
            // no need to do anything if no keyguard dismissal is requested
            if (!turnScreenOnAndDismissKeyguard) {
                return;
            }

            if (sdkAtLeastO) {
                KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

                // requestDismissKeyguard is called only when the device is not locked.
                if (keyguardManager != null && !keyguardManager.isDeviceLocked()) {
                    keyguardManager.requestDismissKeyguard(activity, null);
                }
            }
        }

        public static int getAppOverLockScreenFlags(boolean turnScreenOnAndDismissKeyguard, boolean showWhenLocked, boolean sdkAtLeastO) {
            Logger2.logDebug(logCategory, String.format("AppOverLockScreenFeature.Configurator/getAppOverLockScreenFlags() called with: turnScreenOnAndDismissKeyguard = [%s], showWhenLocked = [%s]", turnScreenOnAndDismissKeyguard, showWhenLocked));
            int flags = 0;

            // on Oreo, the keyguard is dismissed through the KeyguardManager instead of the flags
            if (turnScreenOnAndDismissKeyguard) {
                // From Oreo on, FLAG_DISMISS_KEYGUARD is left out because dismissKeyguard handles
                // the keyguard instead.
                if (sdkAtLeastO) {
                    flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
                } else {
                    flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
                }
            }

            // Show-when-locked is added on every version, with or without the screen-on flag.
            if (showWhenLocked) {
                flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            }

            return flags;
        }
    }
}
