/*
 * Callbacks for Wi-Fi P2P events: whether P2P is enabled, changes to this device, the discovery
 * state, the peer list, and the group's connection state.
 */
package com.bosch.myspin.keyboardlib;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;

public interface WifiP2pListener {
    void onWifiP2pStateChanged(boolean enabled);

    void onThisDeviceChanged(WifiP2pDevice wifiP2pDevice);

    void onDiscoveryStateChanged(boolean enabled);

    void onPeersChanged(WifiP2pDeviceList wifiP2pDeviceList);

    void onConnectionChanged(WifiP2pGroup wifiP2pGroup, NetworkInfo.State state);
}
