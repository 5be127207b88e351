/*
 * Handles the group-info answer from the Wi-Fi P2P framework: it stores the group in a holder
 * shared with a P2pStateUpdater, then lets that updater report.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Ref.ObjectRef;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

final class GroupInfoCallback implements WifiP2pManager.GroupInfoListener {
    private static final String TAG = "WifiP2pBroadcastRec";

    final ObjectRef groupHolder;
    final P2pStateUpdater updater;

    @Override
    public final void onGroupInfoAvailable(WifiP2pGroup receivedGroup) {
        Log.d(TAG, "onGroupInfoAvailable");
        // Stored before the update call, because the updater reads the holder and not this
        // argument.
        this.groupHolder.element = receivedGroup;
        this.updater.updateNetworkAndGroup();
    }

    GroupInfoCallback(ObjectRef groupHolder, P2pStateUpdater updater) {
        this.groupHolder = groupHolder;
        this.updater = updater;
    }
}
