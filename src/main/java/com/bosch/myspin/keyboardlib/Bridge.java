/*
 * Forwards connection calls to one WifiP2pConnectionManager. In startDiscovery it opens a Wi-Fi
 * P2P channel on the main looper and hands the system manager, the channel and the caller's
 * callback to that manager. When the channel disconnects, the manager is shut down through
 * register, and then the callback's onClosed is posted to the main thread.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

public class Bridge {

    private final WifiP2pConnectionManager core = new WifiP2pConnectionManager();

    public void connectPbc(String publicKey, String secret, long ttl)
            throws InvalidMessageException {
        core.connectPbc(publicKey, secret, ttl);
    }

    public void sendMessageWithSource(String sdk, String secret, String updateCommand, long ttl)
            throws InvalidMessageException {
        core.connectPin(sdk, secret, updateCommand, ttl);
    }

    public void register(Context context) {
        // Delegates to core.destroy. The channel listener in startDiscovery calls this method on
        // disconnect, so changing it also changes that teardown.
        core.destroy(context);
    }

    public void start() throws NotConnectedException {
        core.disconnect();
    }

    public void startDiscovery(final Context context, final WifiP2pEventCallback callback) {
        WifiP2pManager manager = (WifiP2pManager) context.getSystemService(
                Context.WIFI_P2P_SERVICE);
        // getSystemService returns null when no Wi-Fi P2P service is available. In that case the
        // callback gets an ERROR with ADAPTER_BUSY and no channel is opened.
        if (manager != null) {
            WifiP2pManager.Channel channel = manager.initialize(
                    context, context.getMainLooper(), new WifiP2pManager.ChannelListener() {
                        @Override
                        public void onChannelDisconnected() {
                            register(context);
                            // Posted rather than called directly so that onClosed runs on the main
                            // thread after register has returned.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onClosed();
                                }
                            });
                        }
                    });
            core.initialize(context, callback, manager, channel);
        } else {
            callback.onMessage(WifiEvent.ERROR, WifiErrorCode.ADAPTER_BUSY);
        }
    }
}
