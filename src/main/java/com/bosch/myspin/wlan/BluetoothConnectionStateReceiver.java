package com.bosch.myspin.wlan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.bosch.myspin.disconnected.PreferenceStore;

/**
 * Receives all Bluetooth connection state change to control when the WlanP2PConnectivityService will be started and
 * stopped.
 */

public class BluetoothConnectionStateReceiver extends BroadcastReceiver {

    /**
     * Shared by every instance, so the last seen address and state persist across broadcasts until
     * the process dies.
     */
    private static Pair<String, Integer> lastConnectionState;

    public BluetoothConnectionStateReceiver() {
        log("New instance creation ...");
    }

    // Debug logging is disabled.
    private void log(String s) {}

    /**
     * Handles changes in Bluetooth state.<br>
     * Supports the following intents:<br>
     * - BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED<br>
     * - BluetoothDevice.ACTION_ACL_CONNECTED<br>
     * - BluetoothDevice.ACTION_ACL_DISCONNECTED<br>
     * @param context {@link Context} for the application
     * @param state Bluetooth connection state
     * @param device connected/disconnected device
     */
    private void handleConnectionStateChange(Context context, int state, BluetoothDevice device) {
        // A missing EXTRA_DEVICE makes device null and this throws; every action that reaches here
        // is expected to carry it.
        final String name = device.getName();
        final String address = device.getAddress();
        log("handleConnectionStateChange() for " + name + ", " + address);
        // The name is matched against a regular expression, so a filter must match the whole name,
        // not just a prefix.
        if (!isAutoStartDevice(name, context)) {
            // no auto start device
            return;
        }
        // update state if needed
        if (lastConnectionState != null
                && (lastConnectionState.first == null || lastConnectionState.first.equals(address))
                && (lastConnectionState.second == null || lastConnectionState.second == state)) {
            log("State and/or device didn't change, just proceed further");
        } else {
            lastConnectionState = new Pair<>(address, state);
        }
        // The branches above always leave this non-null, so execution always continues past this
        // check.
        if (lastConnectionState == null) {
            return;
        }
        // States other than these four, such as -1 when the extra is missing, fall through with no
        // action.
        if (state == BluetoothAdapter.STATE_CONNECTED) {
            startWlanService(context, name);
        } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
            stopWlanService(context, name);
        } else if (state == BluetoothAdapter.STATE_CONNECTING) {
            log(name + " is now connecting -> wait for being connected");
        } else if (state == BluetoothAdapter.STATE_DISCONNECTING) {
            log(name + " is now disconnecting -> wait for being disconnected");
        }
    }

    /**
     * Return true if the given action is a valid action related to Bluetooth connection state change
     * @param action to be checked
     * @return whether the action is related to Bluetooth connection state change or not
     */
    private boolean isConnectionStateAction(String action) {
        // Only ACTION_CONNECTION_STATE_CHANGED carries EXTRA_CONNECTION_STATE; the two ACL actions
        // have their state set by the caller.
        return BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                || BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)
                || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action);
    }

    /**
     * Return if the given device name is valid and fit to the auto start filter
     * @param deviceName to be checked
     * @return whether device name is valid or not
     */
    private boolean isAutoStartDevice(String deviceName, Context context) {
        final String autoStartFilter = WlanP2PConnectivityService.getAutoStartFilter(context);
        // A null name never matches, so unnamed devices never start or stop the service.
        final boolean isAutoStartDevice = deviceName != null && deviceName.matches(autoStartFilter);
        log(deviceName + " is a " + (isAutoStartDevice ? "valid" : "invalid")
                + " auto start device (Should start with " + autoStartFilter + ")");
        return isAutoStartDevice;
    }

    /**
     * Starts WlanP2PConnectivityService
     * @param context {@link Context} for the application
     * @param deviceName Name of the connected device
     */
    private void startWlanService(Context context, String deviceName) {
        Intent startServiceIntent = new Intent(context, WlanP2PConnectivityService.class);
        startServiceIntent.setAction(WlanP2PConnectivityService.START_FOR_AUTO_START_ACTION);
        log("startWlanService, " + deviceName + " is now connected -> start "
                + WlanP2PConnectivityService.class.getSimpleName());
        // From Android O the service must be started as a foreground service when launched from
        // the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startServiceIntent);
        } else {
            context.startService(startServiceIntent);
        }
    }

    /**
     * Stops WlanP2PConnectivityService
     * @param context {@link Context} for the application
     * @param deviceName Name of the disconnected device
     */
    private void stopWlanService(Context context, String deviceName) {
        Intent stopServiceIntent = new Intent(context, WlanP2PConnectivityService.class);
        log("stopWlanService: " + deviceName + " is now disconnected -> stop "
                + WlanP2PConnectivityService.class.getSimpleName());
        stopServiceIntent.setAction(WlanP2PConnectivityService.STOP_FOR_AUTO_START_ACTION);
        // The stop request is delivered as a start command, so it also needs a foreground start
        // from Android O; the service calls startForeground before stopping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(stopServiceIntent);
        } else {
            context.startService(stopServiceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log("onReceive() - " + intent);
        if (intent == null) {
            Log.i("MySpin:WlanP2P:BTRecv", "onReceive: can't handle null intent");
            return;
        }

        // Each check below returns early, so no auto start logic runs until all three preference
        // gates pass.
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        if (!preferenceStore.isInitialSetupFinished()) {
            Log.i("MySpin:WlanP2P:BTRecv", "onReceive: mySPIN is not initialized yet, no wlan functionality");
            return;
        }

        if (!preferenceStore.canHandleLauncherAutoStart()) {
            Log.i("MySpin:WlanP2P:BTRecv", "onReceive: ########## canHandleLauncherAutoStart = false ");
            return;
        }

        final String action = intent.getAction();

        if (preferenceStore.isWlanP2pAutoStartEnabled()
                && preferenceStore.isEnabled()
                && isConnectionStateAction(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
            // ACL broadcasts carry no connection state extra, so their state is derived from the
            // action.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                state = BluetoothAdapter.STATE_CONNECTED;
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                state = BluetoothAdapter.STATE_DISCONNECTED;
            }
            final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            handleConnectionStateChange(context, state, device);
        }
    }

}
