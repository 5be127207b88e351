/*
 * Creates a single BroadcastDetector on demand and sits between it and a DetectionListener.
 * startBroadcastDetector runs only when broadcasts are enabled, no detection is running and no
 * connection has been found yet. The detector reports a connected socket to onNetworkDetected,
 * which stops detection and forwards the socket. The socket factory provider supplies the
 * factories the detector races, ordered as default, then Wi-Fi networks, then cellular networks.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.bosch.myspin.keyboardlib.Logger2;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

/**
 * Provides and controls detection instances. This class activates or deactivates the UDP broadcast detection.
 */
class DetectionController implements BroadcastDetector.ConnectionListener {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ConnectionDetector;

    /**
     * Set on the first detected connection and never cleared, so every later start request is
     * ignored.
     */
    private boolean connectionDetected;
    private DetectionListener listener;
    /**
     * Defaults to false, so detection starts only after setBroadcastEnabled(true).
     */
    private final AtomicBoolean broadcastEnabled = new AtomicBoolean(false);
    private Detector detector;

    /**
     * The provider reads connectivityManager only when called, so it sees the value the
     * constructor assigns even though this field is initialized first.
     */
    BroadcastDetector.SocketFactoryProvider socketFactoryProvider = new BroadcastDetector.SocketFactoryProvider() {
        /**
         * @return a list of socket factories for all networks of the given transport.
         * @param transport The network transport to get the socket factories for, e.g. {@link NetworkCapabilities#TRANSPORT_WIFI}.
         */
        private List<SocketFactory> socketFactoriesForTransport(int transport) {
            List<SocketFactory> socketfactories = new ArrayList<>();
            // Without a ConnectivityManager only the default factory will be offered.
            if (connectivityManager == null) {
                return socketfactories;
            }
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Networks whose capabilities are unavailable are skipped; each matching network
                // contributes its own factory, whose sockets are bound to that network.
                if (networkCapabilities != null && networkCapabilities.hasTransport(transport)) {
                    socketfactories.add(network.getSocketFactory());
                }
            }
            return socketfactories;
        }

        /**
         * @return the default socket factory and the socket factories of all wifi and cellular networks
         */
        @Override
        public List<SocketFactory> getSocketFactories() {
            List<SocketFactory> socketfactories = new ArrayList<>();
            // List order sets the connection delays: with one Wi-Fi and one cellular network, the
            // detector tries the default factory at 0 s, Wi-Fi at 3 s and cellular at 6 s.
            socketfactories.add(SocketFactory.getDefault());
            socketfactories.addAll(socketFactoriesForTransport(NetworkCapabilities.TRANSPORT_WIFI));
            socketfactories.addAll(socketFactoriesForTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
            return socketfactories;
        }
    };
    private final ConnectivityManager connectivityManager;

    /**
     * @param connectivityManager manager to access network status and events.
     */
    DetectionController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onNetworkDetected(final Socket socket,final BroadcastMessage bm) {
        Logger2.logInfo(logCategory, "ConnectionDetectorController/onNetworkDetected");
        // The flag is set before stopping, so a start request arriving meanwhile is refused.
        connectionDetected = true;
        stopBroadcastDetector();
        // Copies the listener to a local so the null check and the call use the same value.
        DetectionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConnectionDetected(socket,bm);
        }
    }

    /**
     * Set the enable status of the broadcasting detection.
     *
     * @param enabled broadcasting enabled status
     */
    void setBroadcastEnabled(boolean enabled) {
        Logger2.logInfo(logCategory, "ConnectionDetectorController/enableBroadcastDetector " + enabled);
        broadcastEnabled.set(enabled);
    }

    /**
     * Set on detection listener, which will be notified as soon as a mySPIN.service device was found.
     *
     * @param listener the listener that should be notified about an incoming connection.
     */
    void setListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Start the {@link BroadcastDetector} for the given broadcast port
     *
     * @param broadcastPort the broadcast port on which the {@link BroadcastDetector} should be started.
     * @param whitelist whitelisted accessories.
     */
    synchronized void startBroadcastDetector(int broadcastPort, AccessoryWhitelist whitelist) {
        if (connectionDetected || isBroadcastRunning()) {
            Logger2.logError(logCategory, "ConnectionDetectorController/start is ignored. Detection is running, or a connection is already detected.");
            return;
        }
        Logger2.logInfo(logCategory, "ConnectionDetectorController/start on broadcast port: " + broadcastPort);

        if (!broadcastEnabled.get()) {
            Logger2.logInfo(logCategory, "ConnectionDetectorController/broadcastDetector is not enabled");
            return;
        }

        // The detector is created once; later calls reuse its original port and whitelist even if
        // different values are passed.
        if (detector == null) {
            detector = new BroadcastDetector(this, socketFactoryProvider, broadcastPort, whitelist);
        }
        detector.start();
    }

    /**
     * @return true if the detector is currently running.
     */
    boolean isBroadcastRunning() {
        // Reads detector into a local because this method is not synchronized.
        Detector currentDetector = detector;
        return currentDetector != null && currentDetector.isRunning();
    }

    /**
     * Stop the {@link BroadcastDetector}.
     */
    synchronized void stopBroadcastDetector() {
        // Does nothing if no detector has been created yet.
        if (detector != null) {
            detector.stop();
        }
        Logger2.logInfo(logCategory, "ConnectionDetectorController/stop");
    }

    /**
     * Callback interface to get notified about detected mySPIN.service connections.
     */
    interface DetectionListener {
        /**
         * Called if a connection candidate got detected by the {@link BroadcastDetector}.
         *
         * @param socket the tcp socket connection.
         * @param bm (Broadcast Message) the broadcast message including hostname to identify tcp socket factory.
         */
        void onConnectionDetected(Socket socket,BroadcastMessage bm);
    }
}
