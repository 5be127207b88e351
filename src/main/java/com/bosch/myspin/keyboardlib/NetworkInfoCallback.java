/*
 * Handles the network-info answer from the Wi-Fi P2P framework: it stores the info in a holder
 * shared with a P2pStateUpdater, then lets that updater report.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Ref.ObjectRef;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

final class NetworkInfoCallback implements WifiP2pManager.NetworkInfoListener {
    private static final String TAG = "WifiP2pBroadcastRec";

    final ObjectRef networkHolder;
    final P2pStateUpdater updater;

    @Override
    public final void onNetworkInfoAvailable(NetworkInfo networkInfo) {
        Log.d(TAG, "onNetworkInfoAvailable");
        // Must come before the update call; the updater reports only when this holder and the
        // group holder are both non-null.
        this.networkHolder.element = networkInfo;
        this.updater.updateNetworkAndGroup();
    }

    NetworkInfoCallback(ObjectRef networkHolder, P2pStateUpdater updater) {
        this.networkHolder = networkHolder;
        this.updater = updater;
    }
}
