/*
 * Keeps a static suppression flag that decides whether the SDL connection status reaches the
 * preference store, and switches the BluetoothConnectionStateReceiver component on or off through
 * the package manager. applyConnectionState stores the given status only while the launcher
 * reports DISCONNECTED and suppression is off; otherwise it stores false. Once setSuppressed(true)
 * is called, later applyConnectionState calls store false until the flag is cleared again.
 */
package com.bosch.myspin.wlan;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * Enables/disables {@link BluetoothConnectionStateReceiver} at runtime.
 */
public final class BluetoothReceiverToggle {

    private static boolean suppressed = false;

    public static void applyConnectionState(Context context, boolean isSdlConnected) {
        final PreferenceStore store = PreferenceStore.getInstance(context);
        final boolean isPhoneMode =
            MySpinLauncher.getInstance().requireLauncher().getConnectionState() == ConnectionState.DISCONNECTED;

        // Example: launcher DISCONNECTED, suppressed false, isSdlConnected true stores true; the
        // same call with suppressed true, or with the launcher in any other state, stores false.
        if (isPhoneMode && !suppressed) {
            // apply the connection state only in the phone mode when not suppressed
            store.setConnected(isSdlConnected);
        } else {
            store.setConnected(false);
        }
    }

    public static void enableReceiver(Context ctx) {
        final ComponentName receiver = new ComponentName(ctx, BluetoothConnectionStateReceiver.class);
        final PackageManager pm = ctx.getPackageManager();
        // DONT_KILL_APP changes the manifest component state without stopping the running process;
        // the setting stays until changed again.
        pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void disableReceiver(Context ctx) {
        final ComponentName receiver = new ComponentName(ctx, BluetoothConnectionStateReceiver.class);
        final PackageManager pm = ctx.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * To suppress or not.
     * @param shouldSuppress enable/disable switch.
     */
    public static void setSuppressed(boolean shouldSuppress) {
        suppressed = shouldSuppress;
    }
}
