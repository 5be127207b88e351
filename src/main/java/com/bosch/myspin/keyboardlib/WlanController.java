/*
 * Wraps WifiP2pConnectionManager for joining the head unit's network over Wi-Fi peer-to-peer.
 * start gets the framework's manager and channel and hands them over, together with the listener.
 * prepare drops the current link, openConnection connects by push button, connectToNetwork
 * connects by PIN, and release frees everything. start has to come before the connect calls,
 * because only start gives the manager its channel and listener.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Joins the Wi-Fi network of the head unit over Wi-Fi peer-to-peer, through {@link WifiP2pConnectionManager}.
 */
public class WlanController {

    private final WifiP2pConnectionManager connectionManager = new WifiP2pConnectionManager();

    /**
     * Starts the Wi-Fi peer-to-peer connection management; the listener is told about its events and about the
     * loss of the framework's channel (the Wi-Fi adapter closed).
     */
    public void start(Context context, WifiP2pEventCallback listener) {
        final WifiP2pManager p2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // The callback's onClosed serves as the channel listener, so the loss of the channel
        // reaches the caller directly, on the context's main looper.
        final WifiP2pManager.Channel channel = p2pManager.initialize(context, context.getMainLooper(), listener::onClosed);
        // a retried initialization (adapter closed or busy) starts over from a released manager
        connectionManager.destroy(context);
        connectionManager.initialize(context, listener, p2pManager, channel);
    }

    /**
     * Drops the link to the current peer before a new connection.
     */
    public void prepare() throws WlanException {
        connectionManager.disconnect();
    }

    /**
     * Connects to the peer by push button.
     */
    public void openConnection(String peerName, String peerAddress, long timeoutSeconds)
            throws InvalidMessageException {
        connectionManager.connectPbc(peerName, peerAddress, timeoutSeconds);
    }

    /**
     * Connects to the peer with the PIN the head unit gave.
     */
    public void connectToNetwork(String peerName, String peerAddress, String pin, long timeoutSeconds)
            throws InvalidMessageException {
        connectionManager.connectPin(peerName, peerAddress, pin, timeoutSeconds);
    }

    public void release(Context context) {
        connectionManager.destroy(context);
    }
}
