package com.bosch.myspin.wlan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * This switcher handles the Android and A2DP profile.
 * The logic is:
 * <p>
 * <ul>
 *     <li>check if BT bonded device list available at Android phone contains a specified device name;</li>
 *     <li>request profile proxy for connected devices;</li>
 *     <li>in case of specified devices are connected, nothing to be done (as it is default sink);</li>
 *     <li>in case of other devices are connected, disconnect them (as result specified/default device will be picked
 *     as our sink).</li>
 * </ul>
 */
class A2dpAudioSwitcher {
    /**
     * Log tag shared by warnings and errors; debug messages go through the no-op log method
     * instead.
     */
    private static final String TAG = "MySpin:WlanP2P:A2DP";

    /**
     * Set on each handleAudioSwitching call and cleared when the A2DP service disconnects; the
     * listener does nothing while it is null.
     */
    private String targetDeviceName;

    /**
     * Receives the proxy requested in handleAudioSwitching and disconnects every connected A2DP
     * device whose name differs from targetDeviceName.
     */
    private final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {

        /**
         * @param profile The profile identifier.
         * See {@link BluetoothProfile#HEADSET} or {@link BluetoothProfile#A2DP}
         */
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (targetDeviceName == null) {
                Log.w(TAG, "ProfileListener/onServiceConnected: Target a2dp device is null");
            } else if (BluetoothProfile.A2DP != profile) {
                log("ProfileListener/onServiceConnected: Skip handling this profile: " + profile);
            } else {
                List<BluetoothDevice> a2dpConnectedDevices = proxy.getConnectedDevices();
                if (a2dpConnectedDevices == null || a2dpConnectedDevices.isEmpty()) {
                    log("ProfileListener/onServiceConnected: No A2DP connected devices");
                } else {
                    log("ProfileListener/onServiceConnected: A2DP connected devices: " + a2dpConnectedDevices.size());
                    for (BluetoothDevice device : a2dpConnectedDevices) {
                        // Devices reporting a null name do not match the target, because the
                        // target name is the one dereferenced when comparing.
                        if (!targetDeviceName.equals(device.getName())) {
                            log("ProfileListener/onServiceConnected: Found A2DP connected device to disconnect: " + device.getName());
                            // The boolean result is ignored; a failed disconnect only shows up in
                            // the error log.
                            disconnectProfile(proxy, device);
                        } else {
                            log("ProfileListener/onServiceConnected: Default A2DP device is connected: " + device.getName());
                        }
                    }
                }
            }
            // Runs on every branch, so the proxy is always released even when the target is null
            // or the profile is not A2DP.
            bluetoothAdapter.closeProfileProxy(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log("ProfileListener/onServiceDisconnected: profile: " + profile);
            if (BluetoothProfile.A2DP == profile) {
                // Losing the A2DP service drops the target, so a later onServiceConnected does
                // nothing until handleAudioSwitching sets it again.
                targetDeviceName = null;
            }
        }
    };

    private final BluetoothAdapter bluetoothAdapter;

    private A2dpAudioSwitcher() {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Holder idiom: the instance and its adapter lookup are created lazily on first getInstance
     * call, and class initialization makes this thread safe.
     */
    private static class InstanceHolder {
        private static final A2dpAudioSwitcher INSTANCE = new A2dpAudioSwitcher();
    }

    public static A2dpAudioSwitcher getInstance() {
        return A2dpAudioSwitcher.InstanceHolder.INSTANCE;
    }

    // Debug logging is disabled.
    private void log(String msg) {
    }

    /**
     * Calls disconnect(BluetoothDevice) on the proxy via reflection; returns false when the method
     * cannot be found or invoked, or when any exception occurs.
     */
    private boolean disconnectProfile(BluetoothProfile proxy, BluetoothDevice a2dpDevice) {
        log("disconnectProfile(profile: " + proxy.getClass().getSimpleName() + ", device: " + a2dpDevice.getName() + ")");
        try {
            Method disconnect = null;
            Class<? extends BluetoothProfile> proxyClass = proxy.getClass();
            if (proxyClass != null) {
                Method method = proxyClass.getMethod("disconnect", BluetoothDevice.class);
                if (method != null) {
                    method.setAccessible(true);
                    disconnect = method;
                }
            }
            if (disconnect != null) {
                // A null return from invoke would make the unboxing on return throw, and that
                // exception is also caught below.
                final Boolean result = (Boolean) disconnect.invoke(proxy, a2dpDevice);
                log("disconnectProfile, RESULT: " + result);
                return result;
            }
        } catch (Exception ex) {
            Log.e(TAG, "disconnectProfile, Error while disconnecting profile: ", ex);
        }
        return false;
    }

    /**
     * Matches by name only, so any bonded device with the same name counts; an empty bond set
     * gives false.
     */
    private boolean isDevicePaired(String deviceName) {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bondedDevice : bondedDevices) {
            if (deviceName.equals(bondedDevice.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The proxy is requested only when the feature is enabled and the target is bonded; the actual
     * switching happens later in the listener callback.
     */
    void handleAudioSwitching(final Context context) {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        if (preferenceStore != null && preferenceStore.isA2dpTargetSwitchingEnabled()) {
            targetDeviceName = preferenceStore.getA2dpDeviceName();
            if (targetDeviceName == null) {
                // fall back to the default device name
                targetDeviceName = context.getString(ResourceIds.defaultA2dpDeviceName);
            }
            if (isDevicePaired(targetDeviceName)) {
                log("handleAudioSwitching: (" + targetDeviceName + ") is paired, request profile state");
                bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
            } else {
                Log.w(TAG, "handleAudioSwitching, the specified bluetooth device is not paired: " + targetDeviceName);
            }
        } else {
            log("handleAudioSwitching: This launcher doesn't support the A2DP switching feature");
        }
    }

}
