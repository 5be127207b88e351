/*
 * Listens for UDP broadcasts through a BroadcastReceiverThread and accepts a broadcast only if its
 * identification passes the whitelist. It then races TCP connection attempts to the announced host
 * over every socket factory the provider supplies. onBroadcastReceived is the entry point for
 * packets: it checks isRunning, then isValidIdentification, then calls tryConnect. The first
 * socket to connect is handed to the ConnectionListener and any later ones are closed. start and
 * stop manage the receiver thread held in detectorThread.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import com.bosch.myspin.keyboardlib.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;

/**
 * Internal implementation of the UDP detector. This class is responsible for creating the broadcast receiver and
 * create TCP socket  if udp detection was successful.
 */
class BroadcastDetector implements Detector, BroadcastReceiverThread.PacketListener {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ConnectionDetector;
    private final SocketFactoryProvider socketFactoryProvider;
    private final int port;
    /**
     * May be null or empty, in which case isValidIdentification accepts every broadcast.
     */
    private final AccessoryWhitelist whitelist;
    /**
     * Null until the first start; stop leaves the stopped thread here, so isRunning then follows
     * that thread's isReceiving.
     */
    private final AtomicReference<BroadcastReceiverThread> detectorThread = new AtomicReference<>();
    private final ConnectionListener listener;


    /**
     * Callback interface to get notified about a connected socket.
     */
    interface ConnectionListener {
        /**
         * Called when a socket to the broadcasting device was connected.
         *
         * @param socket the initiated tcp socket connection.
         * @param bm the broadcast message including the hostname to identify right socket factory.
         */
         void onNetworkDetected(Socket socket, BroadcastMessage bm);
    }

    /**
     * Interface for socket factory creator.
     */
    interface SocketFactoryProvider {
        /**
         * @return a list of socket factories.
         */
        List<SocketFactory> getSocketFactories();
    }

    BroadcastDetector(ConnectionListener listener, SocketFactoryProvider socketFactoryProvider, int port,
                      AccessoryWhitelist whitelist) {

        // Only non-positive ports are rejected here; any other value is passed unchanged to the
        // receiver thread.
        if (port <= 0) {
            throw new IllegalArgumentException("UDP broadcast port must be > 0");
        }

        this.listener = listener;
        this.socketFactoryProvider = socketFactoryProvider;
        this.port = port;
        this.whitelist = whitelist;
    }

    private void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Logger2.logWarning(logCategory, "BroadcastDetector/Socket close failed", e);
        }
    }

    /**
     * Linear, case-insensitive search; an empty list returns false, so a whitelist key with no
     * values never matches.
     */
    private static boolean containsIgnoreCase(final List<String> list, final String value) {
        for (String entry : list) {
            if (entry.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBroadcastReceived(BroadcastMessage packet) {
        // A broadcast arriving while the receiver is not receiving is dropped and never leads to a
        // connection attempt.
        if (!isRunning()) {
            // Detection was stopped, so ignore it
            Logger2.logWarning(logCategory, "BroadcastDetector/onBroadcastReceived while detection is not running");
            return;
        }

        if (!isValidIdentification(whitelist, packet)) {
            Logger2.logWarning(logCategory, "BroadcastDetector/Connection denied - Invalid identification");
            return;
        }

        Logger2.logInfo(logCategory, "BroadcastDetector/Valid identification. Trying to connect.");
        tryConnect(packet);
    }

    /**
     * Synchronized so concurrent broadcasts schedule their attempts one at a time; each call gets
     * its own executor and connected flag, so the single-winner rule holds within one call.
     */
    synchronized void tryConnect(final BroadcastMessage bm) {
        String host;
        // The IPv4 hostname is used unless it is null or empty, in which case hostnameV6 is used.
        if ((bm.getHostname() != null) && !bm.getHostname().isEmpty()) {
            host = bm.getHostname();
        } else {
            host = bm.getHostnameV6();
        }
        final String address = host;
        final AtomicBoolean connected = new AtomicBoolean();
        List<SocketFactory> socketFactories = socketFactoryProvider.getSocketFactories();
        // One thread per factory lets attempts run side by side when a connect blocks longer than
        // the 3-second spacing.
        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(socketFactories.size());
        // Attempt n (counting from 0) starts after 3n seconds: with three factories the attempts
        // start at 0, 3 and 6 seconds, so factories earlier in the list get a head start.
        int delay = 0;
        for (final SocketFactory factory : socketFactories) {
            try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    Socket socket = null;
                    try {
                        Logger2.logInfo(logCategory, "BroadcastDetector/Trying to connect socket on " + factory);
                        socket = factory.createSocket();
                        socket.connect(new InetSocketAddress(address, bm.getPort()));
                        Logger2.logInfo(logCategory, "BroadcastDetector/Socket creation succeed on " + factory);
                        // compareAndSet lets exactly one successful attempt win. shutdownNow then
                        // cancels attempts still waiting on their delay before the socket is
                        // passed on, and any attempt that connects later closes its own socket.
                        if (connected.compareAndSet(false, true)) {
                            executor.shutdownNow();
                            listener.onNetworkDetected(socket, bm);
                        } else {
                            closeSocket(socket);
                        }
                    } catch (IOException e) {
                        Logger2.logWarning(logCategory, "BroadcastDetector/Socket creation failed on " + factory);
                        if (socket != null) {
                            closeSocket(socket);
                        }
                    }
                }
            }, delay, TimeUnit.SECONDS);
            } catch (RejectedExecutionException e) {
                // an earlier attempt has connected and shut the executor down
                break;
            }
            // increment delay
            delay += 3;
        }
        // already scheduled attempts still run; the pool threads end once they are done
        executor.shutdown();
    }

    /**
     * Checks if an identification contained by the broadcast is valid and should be used for further connection initiation.
     *
     * @param whitelist a whitelist containing validation data. If whitelist is not set or empty, device is always valid.
     * @param packet contained identification for validation.
     * @return true if connection is valid.
     */
    boolean isValidIdentification(AccessoryWhitelist whitelist, final BroadcastMessage packet) {
        // A null or empty whitelist accepts everything. Otherwise the stored maps are ORed and the
        // keys within one map are ANDed. For example, with maps {MANUFACTURER:[A]} and {MODEL:[X],
        // VENDOR:[V]}, manufacturer "a" matches the first map, but model X with vendor W fails the
        // second.
        if (whitelist != null && !whitelist.isEmpty()) {
            final BroadcastMessage.Identification identification = packet.getIdentification();
            // Evaluate all whitelist criteria values using logical or
            for (Map<AccessoryWhitelist.IdentificationKey, List<String>> val : whitelist.getIdentifications()) {
                // Starts true for a non-empty map and is cleared by any key whose broadcast value
                // is not listed.
                boolean criteriaMatch = !val.isEmpty();
                // Evaluate a single criteria using logical and
                for (Map.Entry<AccessoryWhitelist.IdentificationKey, List<String>> valueEntry : val.entrySet()) {
                    AccessoryWhitelist.IdentificationKey valKey = valueEntry.getKey();
                    List<String> expectedValues = valueEntry.getValue();
                    // A key the broadcast does not carry is skipped rather than failing the map;
                    // parsed identifications always hold all four keys.
                    if (!identification.hasKey(valKey)) {
                        continue;
                    }
                    criteriaMatch &= containsIgnoreCase(expectedValues, identification.getValue(valKey));
                }

                if (criteriaMatch) {
                    return true;
                }
            }
            return false;
        } else {
            Logger2.logInfo(logCategory, "BroadcastDetector/isValid, No whitelist provided. Connection is valid.");
            return true;
        }
    }

    @Override
    public synchronized boolean isRunning() {
        if (detectorThread.get() == null) {
            return false;
        } else {
            return detectorThread.get().isReceiving();
        }
    }

    @Override
    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        // A new receiver thread is created for every start rather than restarting the previous
        // one.
        detectorThread.set(new BroadcastReceiverThread(this, port));
        detectorThread.get().start();
    }

    @Override
    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }
        // Only asks the thread to stop; the reference is kept, so isRunning keeps following that
        // thread's isReceiving.
        detectorThread.get().stopThread();
    }
}
