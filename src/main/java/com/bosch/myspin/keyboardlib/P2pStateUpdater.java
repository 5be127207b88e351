/*
 * Joins the two asynchronous answers to an initial group-info and network-info request. Both
 * callbacks write into shared holders and then call updateNetworkAndGroup, so whichever answer
 * arrives second triggers the connection report to the receiver's listener. Because it is a
 * zero-argument Kotlin function, it can also be run through invoke.
 */
package com.bosch.myspin.keyboardlib;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

final class P2pStateUpdater extends Lambda<Unit> implements Function0<Unit> {
    final WifiP2pBroadcastReceiver owner;
    final ObjectRef networkInfoHolder;
    final ObjectRef groupInfoHolder;

    public final void updateNetworkAndGroup() {
        NetworkInfo receivedNetworkInfo = (NetworkInfo) networkInfoHolder.element;
        if (receivedNetworkInfo != null) {
            WifiP2pGroup receivedGroup = (WifiP2pGroup) groupInfoHolder.element;
            if (receivedGroup != null) {
                WifiP2pListener callback = WifiP2pBroadcastReceiver.getCallback(owner);
                NetworkInfo.State state = receivedNetworkInfo.getState();
                callback.onConnectionChanged(receivedGroup, state);
            }
        }

        // Runs on every call, so the receiver's fields take the current holder values, including
        // null for an answer that has not arrived yet.
        WifiP2pBroadcastReceiver.setGroupInfo(owner, (WifiP2pGroup) groupInfoHolder.element);
        WifiP2pBroadcastReceiver.setNetworkInfo(owner, (NetworkInfo) networkInfoHolder.element);
    }

    @Override
    public Unit invoke() {
        updateNetworkAndGroup();
        return Unit.INSTANCE;
    }

    P2pStateUpdater(WifiP2pBroadcastReceiver owner, ObjectRef networkInfoHolder, ObjectRef groupInfoHolder) {
        super(0);
        this.owner = owner;
        this.networkInfoHolder = networkInfoHolder;
        this.groupInfoHolder = groupInfoHolder;
    }
}
