/*
 * Listens for one UDP broadcast on a given port and hands it, parsed as a BroadcastMessage, to a
 * PacketListener. start sets the running flag before the thread begins, and run binds a reusable
 * broadcast socket and enters the receive loop. stopThread is shared by the loop and outside
 * callers: it clears the flag and closes the published socket, which wakes a blocked receive.
 * Whatever one receive attempt yields (a message, a parse error or an I/O error), the loop stops
 * after it.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import com.bosch.myspin.keyboardlib.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * mySPIN thread for receiving mySPIN.service UDP broadcast packets.
 * The thread stops after the first received packet.
 *
 * @see BroadcastReceiverThread.PacketListener
 */
class BroadcastReceiverThread extends Thread {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ConnectionDetector;

    /**
     * Callback interface to get notified about received UDP broadcast packets.
     */
     interface PacketListener {
        /**
         * Called when a broadcast was received.
         *
         * @param packet the received UDP broadcast.
         */
         void onBroadcastReceived(BroadcastMessage packet);
        }

    /**
     * Called on this receiver thread, not on the caller's thread.
     */
    private final PacketListener listener;
    private final AtomicBoolean running = new AtomicBoolean();
    private final int port;
    /**
     * Volatile so that stopThread, run from another thread, sees the socket that run publishes
     * after binding.
     */
    private volatile DatagramSocket socket;

    BroadcastReceiverThread(PacketListener listener, int port) {
        super("mySPIN:BroadcastDetector");
        this.listener = listener;
        this.port = port;
    }

    /**
     * The finally block calls stopThread after every attempt, so at most one packet is received
     * per start.
     */
    private void receiveLoop(DatagramSocket socket) {
        byte[] buf = new byte[1024];

        //check if connection detection needs to be stopped!
        while (isReceiving()) {
            // The buffer is reused; 1024 bytes is the largest message taken, and a longer datagram
            // is cut to that length.
            DatagramPacket packet = new DatagramPacket(buf, 1024);
            try {
                Logger2.logDebug(logCategory, "BroadcastReceiverThread/Start receiving on " + port);
                // Blocks until a datagram arrives or stopThread closes the socket, which makes
                // receive throw an IOException.
                socket.receive(packet);
                String data = new String(buf, 0, 1024);
                Logger2.logInfo(logCategory, "BroadcastReceiverThread/Received message on port " + port + ": " + data);
                // The constructor throws JSONException when the text cannot be parsed, and then
                // the listener is not called.
                BroadcastMessage bm = new BroadcastMessage(data);
                listener.onBroadcastReceived(bm);
            } catch (IOException e) {
                // receiving failed, the thread is stopped below
            } catch (JSONException e) {
                Logger2.logWarning(logCategory, "BroadcastReceiverThread/Information from broadcast cannot be extracted", e);
            } finally {
                stopThread();
            }
        }
        Logger2.logInfo(logCategory, "BroadcastReceiverThread/finished");
    }

    boolean isReceiving() {
        return running.get();
    }

    /**
     * Synchronized and guarded by the flag, so a second call only logs, and the socket is closed
     * once from here.
     */
    synchronized void stopThread() {
        Logger2.logInfo(logCategory, "BroadcastReceiverThread/stopThread");
        if (!running.get()) {
            return;
        }
        running.set(false);
        // Read once into a local: the socket is null until run has bound it. If stopThread runs
        // before that, the loop sees the cleared flag, never receives, and try-with-resources
        // closes the socket.
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public void run() {
        try (DatagramSocket socket = new DatagramSocket(null)) {
            // Reuse must be set before bind, which is why the socket is created unbound (null
            // address) and bound afterwards.
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(port));
            Logger2.logInfo(logCategory, "BroadcastReceiverThread/createDatagramSocket");
            this.socket = socket;
            receiveLoop(socket);
        } catch (SocketException e) {
            Logger2.logError(logCategory, "BroadcastReceiverThread/Socket on port " + port + " could not be created", e);
        }
    }

    @Override
    public synchronized void start() {
        Logger2.logInfo(logCategory, "BroadcastReceiverThread/start");
        // set before the thread runs, whose receive loop ends at once while it is false
        running.set(true);
        super.start();
    }
}
