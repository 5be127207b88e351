/*
 * Tracks Wi-Fi P2P state from five framework broadcasts and forwards it to a WifiP2pListener.
 * Every broadcast is first stored in a field. It reaches the listener only once this device's info
 * has arrived, and the first device info replays all stored values through deliverPendingState. On
 * Android Q and later, register also asks the manager for device, group and network info directly,
 * so state can arrive without a broadcast. unregister clears the stored state and closes the gate
 * again.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Ref.ObjectRef;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives Wi-Fi P2P broadcasts and forwards valid state changes to a {@link WifiP2pListener}.
 */
public final class WifiP2pBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiP2pBroadcastRec";

    final private WifiP2pListener callback;

    /**
     * Last peer list, network info and group seen; these are replayed when the gate opens and
     * cleared by reset.
     */
    private WifiP2pDeviceList peerList;
    private NetworkInfo networkInfo;
    private WifiP2pGroup groupInfo;
    private final WifiP2pManager wifiP2pManager;
    private final WifiP2pManager.Channel wifiP2pChannel;
    /**
     * Fixed when the object is built; it decides whether register issues the Q-only requests.
     */
    private boolean androidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Gate for forwarding: until it is true, the handlers only store what they receive.
     */
    private boolean isDeviceInfoReceived;
    /**
     * Null until the first state broadcast; -1 when that broadcast lacked the extra.
     */
    private Integer wifiP2pState;
    private Integer discoveryState;

    public WifiP2pBroadcastReceiver(WifiP2pListener callback, WifiP2pManager wifiP2pManager, WifiP2pManager.Channel wifiP2pChannel) {
        this.callback = callback;
        this.wifiP2pManager = wifiP2pManager;
        this.wifiP2pChannel = wifiP2pChannel;
    }

    /**
     * These static accessors let P2pStateUpdater reach the private listener and fields.
     */
    public static final WifiP2pListener getCallback(WifiP2pBroadcastReceiver receiver) {
        return receiver.callback;
    }

    public static final void setNetworkInfo(WifiP2pBroadcastReceiver receiver, NetworkInfo networkInfo) {
        receiver.networkInfo = networkInfo;
    }

    public static final void setGroupInfo(WifiP2pBroadcastReceiver receiver, WifiP2pGroup groupInfo) {
        receiver.groupInfo = groupInfo;
    }

    /**
     * Register to receive P2P changed events from the Wi-Fi P2P Framework. On Android Q and later
     * the current device, group and network info are requested as well.
     *
     * @param context the context to register on.
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        context.registerReceiver(this, intentFilter);

        if (androidQOrLater) {
            requestDeviceInfo();
            requestInitialInfo();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null String would throw, so intents without an action are dropped first.
        if (intent.getAction() ==null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION: // this device values updated
                handleThisDevice(intent);
                break;
            case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION: // someone connected / disconnected
                handleConnectionChanged(intent);
                break;
            case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION: // list of peers has changed
                handlePeersIntent(intent);
                break;
            case WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION: // peers discovery started or stopped
                handleDiscoveryIntent(intent);
                break;
            case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION: // enabled/disabled
                handleStateIntent(intent);
                break;

            default:
                Log.w(TAG, "Unexpected intent!");
                logIntent(intent);
                break;
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
        // Clearing the gate makes a later register wait for fresh device info instead of replaying
        // stale state.
        reset();
    }


    private void reset() {
        isDeviceInfoReceived = false;
        wifiP2pState = null;
        discoveryState = null;
        peerList = null;
        groupInfo = null;
        networkInfo = null;
    }

    private void handleThisDevice(Intent intent) {
        WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
        if (device != null) {
            // Device changes pass straight to the listener, even before the gate is open.
            callback.onThisDeviceChanged(device);
            if (!isDeviceInfoReceived) {
                // load current state immediately
                isDeviceInfoReceived = true;
                // The flag is set before replaying, so only the first device info triggers the
                // replay.
                deliverPendingState();
            }

        } else {
            logInvalidIntent(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private void requestDeviceInfo() {
        // Handled the same way as a device broadcast: whichever arrives first opens the gate, and
        // a null device is ignored without logging.
        wifiP2pManager.requestDeviceInfo(wifiP2pChannel, device -> {
            if (device != null) {
                Log.d(TAG, "onDeviceInfoAvailable");
                callback.onThisDeviceChanged(device);
                if (!isDeviceInfoReceived) {
                    // load current state immediately
                    isDeviceInfoReceived = true;
                    deliverPendingState();
                }

            }
        });
    }

    private void handlePeersIntent(Intent intent) {
        // Stored even when null, so a later replay sees the latest value.
        peerList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
        if (isReceiving() && !handlePeers(peerList)) {
            logInvalidIntent(intent);
        }
    }

    public final boolean isDeviceInfoReceived() {
        return isDeviceInfoReceived;
    }

    /**
     * Setting true here opens the gate without replaying the stored state.
     */
    public final void setDeviceInfoReceived(boolean deviceInfoReceived) {
        isDeviceInfoReceived = deviceInfoReceived;
    }

    private boolean isReceiving(){
        return isDeviceInfoReceived;
    }


    private void handleStateIntent(Intent intent) {
        // When the extra is missing, -1 is stored and handleP2pState rejects it, logging the
        // intent if the gate is open.
        wifiP2pState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
        if (isReceiving() && !handleP2pState(wifiP2pState)) {
            logInvalidIntent(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private void requestInitialInfo() {
        // Both callbacks and one updater share these two holders, so the connection is reported
        // once both answers are in, in either order.
        ObjectRef<NetworkInfo> networkInfoHolder = new ObjectRef<>();
        networkInfoHolder.element = null;
        ObjectRef<WifiP2pGroup> groupInfoHolder = new ObjectRef<>();
        groupInfoHolder.element = null;
        P2pStateUpdater updater = new P2pStateUpdater(this, networkInfoHolder, groupInfoHolder);

        wifiP2pManager.requestGroupInfo(wifiP2pChannel, new GroupInfoCallback(groupInfoHolder, updater));
        wifiP2pManager.requestNetworkInfo(wifiP2pChannel, new NetworkInfoCallback(networkInfoHolder, updater));
    }

    private void handleDiscoveryIntent(Intent intent) {
        // Stored as -1 when the extra is missing, a value that handleDiscoveryState rejects.
        discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, -1);
        if (isReceiving() && !handleDiscoveryState(discoveryState)) {
            logInvalidIntent(intent);
        }
    }

    private void handleConnectionChanged(Intent intent) {
        // The group extra may be null; only a missing network info makes the broadcast count as
        // invalid.
        groupInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
        networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
        if (isReceiving() && !handleGroupState(groupInfo, networkInfo)) {
            logInvalidIntent(intent);
        }
    }

    private void logIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String extrasString = "extras:";
        if (bundle != null) {
            // Each extra adds one key-value line; with no extras, the message ends at the bare
            // prefix.
            for (String element : bundle.keySet()) {
                extrasString += "\n[key: " + element + " , value: " + bundle.get(element) + "]";
            }
        }
        Log.v(TAG, "onReceive(" + intent.getAction() + ") with " + extrasString);
    }

    private void logInvalidIntent(Intent intent) {
        Log.w(TAG, "Received WiFi P2P Broadcast, but without valid extras:");
        logIntent(intent);
    }

    private boolean handleP2pState(Integer state) {
        // Only ENABLED and DISABLED pass, with ENABLED mapping to true and DISABLED to false. Null
        // or -1 returns false so the caller can log the intent.
        if (state != null && (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED || state == WifiP2pManager.WIFI_P2P_STATE_DISABLED)) {
            callback.onWifiP2pStateChanged(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED);
            return true;
        }
        return false;
    }

    private boolean handlePeers(WifiP2pDeviceList peers) {
        if (peers != null) {
            callback.onPeersChanged(peers);
            return true;
        }
        return false;
    }

    private boolean handleGroupState(WifiP2pGroup groupInfo, NetworkInfo networkInfo) {
        if (networkInfo!=null) {
            // Passes the group as received, which may be null, together with the network state.
            callback.onConnectionChanged(groupInfo, networkInfo.getState());
            return true;
        }
        return false;
    }

    private boolean handleDiscoveryState(Integer state) {
        // Same rule as handleP2pState: STARTED gives true, STOPPED gives false, and anything else
        // is rejected.
        if (state != null && (state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED
                || state == WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED)) {
            callback.onDiscoveryStateChanged(state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED);
            return true;
        }
        return false;
    }

    /**
     * Replays state, discovery, peers and connection in that order. Values never received or
     * invalid are skipped silently, because the return values are ignored.
     */
    private void deliverPendingState() {
        handleP2pState(wifiP2pState);
        handleDiscoveryState(discoveryState);
        handlePeers(peerList);
        handleGroupState(groupInfo, networkInfo);
    }
}
