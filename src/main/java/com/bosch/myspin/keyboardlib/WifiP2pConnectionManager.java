package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives a Wi-Fi peer-to-peer connection to one requested peer through ConnectionState. Framework
 * callbacks, the timeout scheduler and ConnectionTask all read and write the state under lock, and
 * every state change wakes the task through updatePending.
 */
public class WifiP2pConnectionManager implements WifiP2pManager.PeerListListener, WifiP2pListener {
    private static final String TAG = WifiP2pConnectionManager.class.getSimpleName();

    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel channel;
    private WifiP2pBroadcastReceiver receiver;

    /** Interface to notify connection state changes */
    private WifiP2pEventCallback listener;

    /** The used WifiManager */
    private WifiManager wifiManager;

    /**
     * The name of the local device as used for reference from peers.
     */
    private String localDeviceName;

    /** The name of the peer this device should be connected with. */
    private String peerName;

    /** The MAC address of the peer this device should be connected with. */
    private String peerAddress;

    /** The peers currently discovered via peer-to-peer */
    private WifiP2pDeviceList peers;

    /** The pin used for connection (PIN method only) */
    private String pin;

    /** Single thread executor for ConnectionTask */
    private ExecutorService executor;

    /** Scheduled executor to handle connection timeout */
    private ScheduledExecutorService scheduler;

    /** The member list of current Wi-Fi group */
    private final List<Pair<String, String>> groupMembers = new CopyOnWriteArrayList<>();

    /** Internal synchronization necessary to guarantee consistency on all sub-threads. */
    private final Object lock = new Object();

    /** The error of failure in connection management */
    private volatile WifiErrorCode connectionError;

    /**
     * Updates to process in ConnectionTask
     */
    private volatile boolean updatePending;

    /** The connection states */
    private enum ConnectionState {
        NOT_INITIALIZED,
        INITIALIZED,
        DISCOVERING,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        DISABLED,
        ERROR,
        TIMEOUT
    }

    /** The current connection state */
    private volatile ConnectionState state = ConnectionState.NOT_INITIALIZED;

    /** Peer to connect to use PUSH-button method */
    private static final int PUSH_BUTTON_METHOD = 0;

    /** Peer to connect to use PIN method */
    private static final int PIN_METHOD = 2;

    /** The value of used connection method */
    private int connectionMethod = PUSH_BUTTON_METHOD;

    /**
     * Update peer list contained in the available Wi-Fi peer-to-peer group.
     * Issues a notification if contacted peer is not part of the available group.
     * @param peerList the available peer list
     */
    @Override
    public void onPeersAvailable(final WifiP2pDeviceList peerList) {
        synchronized (lock) {
            // The list is stored in every state, so a later DISCOVERING pass in connectToPeer sees
            // the latest peers even when the list arrived during another state.
            peers = peerList;

            switch (state) {
                case DISCOVERING:
                    traceEvent("Notify ConnectionTask that peers changed.");
                    // The flag is set before notifyAll so the task still processes the change when
                    // it was not waiting at that moment. Without the flag the wake-up would be
                    // lost.
                    updatePending = true;
                    lock.notifyAll();
                    break;
                case CONNECTED:
                    // In CONNECTED, a fresh peer list is used as a trigger to recheck group
                    // membership. The check goes against groupMembers, not against the peer list
                    // itself.
                    if (!isConnectedToPeer()) {
                        traceEvent("No longer connected to peer.");
                        setConnectionState(ConnectionState.DISCONNECTED, null);
                        stopConnectionTask();
                    }
                    break;
                case NOT_INITIALIZED:
                case INITIALIZED:
                case DISABLED:
                case ERROR:
                case TIMEOUT:
                case DISCONNECTED:
                case CONNECTING:
                default:
                    break;
            }
        }
    }

    /**
     * Release the resources of the connection management.
     * @param context the context used to unregister the receiver
     */
    public synchronized void destroy(final Context context) {
        Log.v(TAG, "destroy()");
        // A null executor means initialize has not run or destroy already ran, so a second destroy
        // does nothing.
        if (executor != null) {
            // The receiver is unregistered first, so no framework callback can move the state
            // while the connection is being torn down.
            receiver.unregister(context);
            stopConnectionTask();
            executor = null;
            scheduler = null;
            localDeviceName = null;
            state = ConnectionState.NOT_INITIALIZED;
            groupMembers.clear();
        }
    }

    /**
     * Initialize the connection management.
     * @param context the context to use
     * @param listener the listener to notify about connection changes
     * @param p2pManager the Wi-Fi peer-to-peer manager
     * @param channel the Wi-Fi peer-to-peer channel
     */
    public synchronized void initialize(final Context context, final WifiP2pEventCallback listener,
                                        final WifiP2pManager p2pManager, final WifiP2pManager.Channel channel) {
        Log.v(TAG, "initialize()");
        // A non-null executor marks an initialized instance. Re-initializing without destroy would
        // leave the old receiver registered.
        if (executor != null) {
            throw new IllegalStateException("\"initialize()\" was already called."
                    + "Please call \"destroy()\" first to be able to initialize again.");
        }
        this.listener = listener;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.p2pManager = p2pManager;
        this.channel = channel;
        receiver = new WifiP2pBroadcastReceiver(this, this.p2pManager, this.channel);
        executor = Executors.newSingleThreadExecutor();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The state is still NOT_INITIALIZED here. It becomes INITIALIZED only once
        // onThisDeviceChanged delivers the local device name.
        this.p2pManager.requestPeers(this.channel, this);
        localDeviceName = null;
        state = ConnectionState.NOT_INITIALIZED;
        receiver.register(context);
    }

    /**
     * Begin the connection to the peer with the given name/address using the push-button method
     * @param peerName the name of the peer to connect to
     * @param peerAddress the address of the peer to connect to
     * @param timeoutSeconds the timeout to abort the connection
     * @throws InvalidMessageException when the connection can not be started
     */
    public synchronized void connectPbc(final String peerName, final String peerAddress,
                                        final long timeoutSeconds) throws InvalidMessageException {
        Log.v(TAG, "connectPbc(" + peerName + ", " + peerAddress + ", " + timeoutSeconds + ")");
        connectInternal(peerName, peerAddress, null, PUSH_BUTTON_METHOD, timeoutSeconds);
    }

    /**
     * Begin the connection to the peer with the given name/address using the PIN method
     * @param peerName the name of the peer to connect to
     * @param peerAddress the address of the peer to connect to
     * @param pin the PIN to use for connection
     * @param timeoutSeconds the timeout to abort the connection
     * @throws InvalidMessageException when the connection can not be started
     */
    public synchronized void connectPin(final String peerName, final String peerAddress, final String pin,
                                        final long timeoutSeconds) throws InvalidMessageException {
        Log.v(TAG, "connectPin(" + peerName + ", " + peerAddress + ", ***, " + timeoutSeconds + ")");
        // The PIN is checked here rather than in connectInternal, because the push-button path
        // passes a null PIN on purpose.
        if (pin == null || pin.isEmpty()) {
            throw new IllegalArgumentException("The PIN mustn't be null or empty.");
        }
        connectInternal(peerName, peerAddress, pin, PIN_METHOD, timeoutSeconds);
    }

    /**
     * Disconnect from the connected peer and stop the connection task.
     * @throws NotConnectedException when there is no peer to disconnect from
     */
    public synchronized void disconnect() throws NotConnectedException {
        Log.v(TAG, "disconnect()");
        // Only a requested peer is checked, not an established link. stopConnectionTask clears
        // both fields, so after a timeout or error this call throws.
        if (peerName == null && peerAddress == null) {
            throw new NotConnectedException("There is no connected peer to disconnect from");
        }
        // Stopping the task clears the peer fields and shuts down both executors before the group
        // is removed, so the task cannot reconnect.
        stopConnectionTask();
        synchronized (lock) {
            switch (state) {
                case ERROR:
                case TIMEOUT:
                case DISCOVERING:
                case CONNECTING:
                case CONNECTED:
                case INITIALIZED:
                case NOT_INITIALIZED:
                    // Only the listener is told; the state itself is not changed here. Later
                    // framework callbacks move it.
                    notifyListener(ConnectionState.DISCONNECTED, null);
                    break;
                case DISCONNECTED:
                case DISABLED:
                default:
                    break;
            }
        }
        p2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onFailure(final int reason) {
                Log.v(TAG, "Disconnect failed: " + getErrorName(reason));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Disconnected successfully");
            }
        });
    }

    /**
     * Begin the connection to the peer with the given details
     * @param peerName the name of the peer to connect to
     * @param peerAddress the address of the peer to connect to
     * @param pin the PIN to use for connection
     * @param connectionMethod the connection method to use
     * @param timeoutSeconds the timeout to abort the connection
     */
    private void beginConnection(final String peerName, final String peerAddress, final String pin,
                                 final int connectionMethod, final long timeoutSeconds) {
        // Remove invalid connection states and store peer details
        switch (state) {
            // These end states are reset to INITIALIZED so that a new ConnectionTask starts
            // discovery instead of exiting at once in processState.
            case ERROR:
            case TIMEOUT:
            case DISCONNECTED:
                state = ConnectionState.INITIALIZED;
                break;
            case NOT_INITIALIZED:
            case INITIALIZED:
            case DISCOVERING:
            case CONNECTING:
            case CONNECTED:
            case DISABLED:
                break;
        }
        // The peer details must be stored before checkExistingGroup, because its callback compares
        // the current group against them.
        this.connectionMethod = connectionMethod;
        this.peerName = peerName;
        this.peerAddress = peerAddress;
        this.pin = pin;

        // In case we are already connected to a peer meeting the requirements, we don't need to connect again
        checkExistingGroup(timeoutSeconds);
    }

    /**
     * Verify that the connected Wi-Fi peer-to-peer peer matches the requested peer.
     * Triggers error message if connected peer is wrong.
     */
    private void verifyConnectedPeer() {
        switch (state) {
            case DISCOVERING:
            case INITIALIZED:
                // An invitation is checked before membership. An invited peer means the link is
                // still forming, so CONNECTING comes before CONNECTED.
                if (isPeerInvited()) {
                    traceEvent("Peer is invited.");
                    setConnectionState(ConnectionState.CONNECTING, null);
                } else if (isConnectedToPeer()) {
                    traceEvent("Connected to peer.");
                    setConnectionState(ConnectionState.CONNECTED, null);
                } else if (peerName != null || peerAddress != null) {
                    handleWrongPeer();
                }
                break;
            case CONNECTING:
                if (isConnectedToPeer()) {
                    traceEvent("Connected to peer.");
                    setConnectionState(ConnectionState.CONNECTED, null);
                } else {
                    handleWrongPeer();
                }
                break;
            case CONNECTED:
                if (!isConnectedToPeer()) {
                    handleWrongPeer();
                }
                break;
            case NOT_INITIALIZED:
            case DISCONNECTED:
            case DISABLED:
            case ERROR:
            case TIMEOUT:
            default:
                break;
        }
    }

    /**
     * Handle a wrong peer issue
     */
    private void handleWrongPeer() {
        traceEvent("Connected to wrong peer.");
        setConnectionState(ConnectionState.ERROR, WifiErrorCode.WRONG_PEER);
        stopConnectionTask();
    }

    /**
     * Transition to connecting state
     */
    private void onConnecting() {
        switch (state) {
            case DISCOVERING:
            case INITIALIZED:
                setConnectionState(ConnectionState.CONNECTING, null);
                break;
            case NOT_INITIALIZED:
            case CONNECTING:
            case CONNECTED:
            case DISCONNECTED:
            case DISABLED:
            case ERROR:
            case TIMEOUT:
            default:
                break;
        }
    }

    /**
     * Process disconnection of current peer.
     */
    private void onDisconnected() {
        switch (state) {
            case CONNECTED:
                setConnectionState(ConnectionState.DISCONNECTED, null);
                stopConnectionTask();
                break;
            case DISCOVERING:
            case CONNECTING:
                setConnectionState(ConnectionState.INITIALIZED, null);
                break;
            case NOT_INITIALIZED:
            case INITIALIZED:
            case DISCONNECTED:
            case DISABLED:
            case ERROR:
            case TIMEOUT:
            default:
                break;
        }
    }

    /**
     * Query if this device is already connected with the requested peer
     * @return true if the requested peer is included in the currently connected group client list
     */
    private boolean isConnectedToPeer() {
        for (Pair<String, String> pair : groupMembers) {
            // With no name and no address set, no group member matches. A null filter would
            // otherwise match every member.
            if (peerName != null || peerAddress != null) { // Only check for peer if a name or address should be checked
                // A null name or null address works as a wildcard. With only the address set, any
                // member with that MAC matches.
                if ((peerName == null || pair.first.equals(peerName))
                        && (peerAddress == null || pair.second.equals(peerAddress))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Query if the requested peer has been invited
     * @return true if the requested peer is among the discovered peers with status invited
     */
    private boolean isPeerInvited() {
        if (peers == null) {
            return false;
        }
        for (WifiP2pDevice device : peers.getDeviceList()) {
            if (device.status == WifiP2pDevice.INVITED) {
                if ((peerName == null || device.deviceName.equals(peerName))
                        && (peerAddress == null || device.deviceAddress.equals(peerAddress))) {
                    if ((peerName != null || peerAddress != null)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set and log the given connection state and notify listener of connection state change.
     * @param state the new connection state
     * @param error the connection error or null
     */
    private void setConnectionState(final ConnectionState state, final WifiErrorCode error) {
        synchronized (lock) {
            // The listener is called only on a real change. The fields and the task wake-up are
            // updated even when the state is repeated, so a new error code still takes effect.
            if (this.state != state) {
                Log.v(TAG, "ConnectionState changed to: " + state);
                notifyListener(state, error);
            }
            this.state = state;
            this.connectionError = error;
            traceEvent("Notify ConnectionTask that connection state changed.");
            updatePending = true;
            lock.notifyAll();
        }
    }

    /**
     * Stop ConnectionTask asynchronously and remove connection details.
     */
    private void stopConnectionTask() {
        // A null executor means destroy already ran, so this does nothing. Destroy calls this
        // before nulling the executor, so teardown still happens.
        if (executor != null) {
            synchronized (lock) {
                switch (state) {
                    case ERROR:
                        // Only stop peer discovery if the adapter was busy
                        if (connectionError == WifiErrorCode.ADAPTER_BUSY) {
                            stopPeerDiscovery();
                        }
                        break;
                    case NOT_INITIALIZED:
                    case DISCONNECTED:
                    case DISABLED:
                    case TIMEOUT:
                        break;
                    case DISCOVERING:
                    case CONNECTING:
                    case CONNECTED:
                    case INITIALIZED:
                        stopPeerDiscovery();
                        break;
                }

                // shutdownNow interrupts the task thread and cancels the pending timeout. The
                // notifyAll below also wakes the task if it is still waiting on lock.
                executor.shutdownNow();
                scheduler.shutdownNow();
                // The peer fields are cleared, so connectInternal later accepts a new, different
                // peer without throwing AlreadyConnectedException.
                connectionMethod = PUSH_BUTTON_METHOD;
                peerName = null;
                peerAddress = null;
                pin = null;
                traceEvent("Notify ConnectionTask that connection should be stopped.");
                lock.notifyAll(); // Wake up ConnectionTask if it is waiting
            }
        }
    }

    /**
     * Stop Wi-Fi peer-to-peer peer discovery
     */
    private void stopPeerDiscovery() {
        synchronized (lock) {
            Log.v(TAG, "Stop Wi-Fi peer-to-peer peer discovery");
            p2pManager.stopPeerDiscovery(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.v(TAG, "Wi-Fi peer-to-peer peer discovery stopped");
                    // A successful stop is fed back through the same listener path as framework
                    // events, so DISCOVERING returns to INITIALIZED.
                    onDiscoveryStateChanged(false);
                }

                @Override
                public void onFailure(final int reason) {
                    Log.e(TAG, "Wi-Fi peer-to-peer peer discovery couldn't be stopped: " + getErrorName(reason));
                    // This callback does not run under lock, so the state read here may change
                    // before setConnectionState runs.
                    switch (state) {
                        case DISCOVERING:
                        case CONNECTING:
                        case CONNECTED:
                        case INITIALIZED:
                        case TIMEOUT:
                        case DISCONNECTED:
                            setConnectionState(ConnectionState.ERROR,
                                    reason == WifiP2pManager.BUSY ? WifiErrorCode.ADAPTER_BUSY : WifiErrorCode.DISCOVERY_NOT_STOPPED);
                            stopConnectionTask();
                            break;
                        // A stop that fails in ERROR is not asked for again; the error is already
                        // reported.
                        case NOT_INITIALIZED:
                        case DISABLED:
                        case ERROR:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Start the ConnectionTask and schedule the connection timeout
     * @param timeoutSeconds the timeout in Seconds until the connection should be aborted
     */
    private void startConnectionTask(final long timeoutSeconds) {
        // stopConnectionTask shuts the executors down but keeps them, so a new connection needs
        // fresh ones. Submitting to a shut-down executor would throw.
        if (executor.isTerminated() || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The flag is set before the task starts, so its first loop processes the current state
        // instead of waiting.
        updatePending = true;
        executor.submit(new ConnectionTask());
        scheduler.schedule(new Callable<Void>() {
            @Override
            public Void call() {
                synchronized (lock) {
                    // The timeout only aborts attempts still in progress. A CONNECTED or ended
                    // state is left alone, so the timer has no effect after success.
                    switch (state) {
                        case DISCOVERING:
                        case CONNECTING:
                        case INITIALIZED:
                            stopPeerDiscovery();
                            setConnectionState(ConnectionState.TIMEOUT, null);
                            stopConnectionTask();
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            }
        }, timeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Check if the local device is already connected to the requested peer to prevent unnecessary ConnectionTask
     * @param timeoutSeconds the timeout in Seconds until the connection should be aborted
     */
    private void checkExistingGroup(final long timeoutSeconds) {
        p2pManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
            @Override
            public void onGroupInfoAvailable(WifiP2pGroup group) {
                boolean connected = false;
                // A null group means no existing group. Any other group is checked against the
                // requested peer and is removed when it does not match.
                if (group != null) {
                    Log.v(TAG, "Already connected to a Wi-Fi peer-to-peer group");
                    updateGroupMembers(group);
                    if (isConnectedToPeer()) {
                        traceEvent("Connected to peer.");
                        connected = true;
                        setConnectionState(ConnectionState.CONNECTED, null);
                    } else {
                        // A null listener is passed, so the result of removeGroup is never seen.
                        // The task starts at once while removal may still be pending.
                        p2pManager.removeGroup(channel, null);
                    }
                }
                if (!connected) {
                    startConnectionTask(timeoutSeconds);
                }
            }
        });
    }

    /**
     * Update the group members information
     * @param group the Wi-Fi peer-to-peer group to update
     */
    private void updateGroupMembers(final WifiP2pGroup group) {
        // The list is cleared first, so a null group (no group) leaves it empty and
        // isConnectedToPeer returns false.
        groupMembers.clear();
        if (group != null) {
            if (group.getOwner() != null) {
                groupMembers.add(Pair.create(group.getOwner().deviceName, group.getOwner().deviceAddress));
            }
            for (final WifiP2pDevice client : group.getClientList()) {
                groupMembers.add(Pair.create(client.deviceName, client.deviceAddress));
            }
        }
    }

    /**
     * Inform listener of connection state change.
     * @param state the new connection state
     * @param error the connection error or null
     */
    private void notifyListener(final ConnectionState state, final WifiErrorCode error) {
        // Listener calls are always posted to the main thread, so callers may hold lock without
        // the listener running under it. Because of that, events are delivered after the state has
        // already moved on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case ERROR:
                        listener.onMessage(WifiEvent.ERROR, error);
                        break;
                    case TIMEOUT:
                        listener.onMessage(WifiEvent.TIMEOUT, error);
                        break;
                    case DISCONNECTED:
                        listener.onMessage(WifiEvent.DISCONNECTED, error);
                        break;
                    case DISCOVERING:
                        listener.onMessage(WifiEvent.DISCOVERING, error);
                        break;
                    case CONNECTING:
                        listener.onMessage(WifiEvent.CONNECTING, error);
                        break;
                    case CONNECTED:
                        listener.onMessage(WifiEvent.CONNECTED, error);
                        break;
                    case DISABLED:
                        listener.onMessage(WifiEvent.DISABLED, error);
                        break;
                    // These internal states have no matching WifiEvent and are not reported.
                    case NOT_INITIALIZED:
                    case INITIALIZED:
                        break;
                }
            }
        });
    }

    /**
     * Connect to the peer with the given name/address.
     * @param peerName the name of the peer to connect to
     * @param peerAddress the address of the peer to connect to
     * @param pin the PIN to use for connection
     * @param connectionMethod the connection method to use
     * @param timeoutSeconds the timeout to abort the connection
     * @throws InvalidMessageException when the connection can not be started
     */
    private void connectInternal(final String peerName, final String peerAddress, final String pin, final int connectionMethod,
                                 long timeoutSeconds) throws InvalidMessageException {
        // At least one of name or address must be non-empty. The other may be null and then acts
        // as a wildcard when matching.
        if ((peerName == null || peerName.isEmpty()) && (peerAddress == null || peerAddress.isEmpty())) {
            throw new IllegalArgumentException("The peer name or MAC address mustn't be null or empty.");
        }
        if (timeoutSeconds <= 0) {
            throw new IllegalArgumentException("The timeout has to be greater than 0");
        }
        // These checks read state outside lock. They are consistent only because every caller
        // holds the instance monitor.
        if (state == ConnectionState.NOT_INITIALIZED) {
            throw new NotInitializedException("Connection not initialized. Please wait for the "
                    + "\"onWifiP2pConnectionInitialized()\" or call \"initialize()\" if not called yet.");
        }
        if (state == ConnectionState.DISABLED) {
            throw new DisabledException("Wi-Fi peer-to-peer is disabled. Please wait for \"onWifiP2pConnectionStateChanged()\" "
                    + "to be called with \"DISCONNECTED\".");
        }

        // Make sure we are not trying to connect to the same peer again and that we're not already trying to connect to another peer
        if ((peerName == null || peerName.equals(this.peerName))
                && (peerAddress == null || peerAddress.equals(this.peerAddress))) {
            Log.v(TAG, "Already connected to or establishing a connection to the requested peer");
            notifyListener(state, null);
        } else if (this.peerName == null && this.peerAddress == null) {
            beginConnection(peerName, peerAddress, pin, connectionMethod, timeoutSeconds);
        } else {
            throw new AlreadyConnectedException(this.peerName, this.peerAddress);
        }
    }

    /**
     * Create {@link WifiP2pConfig} for the given device
     * @param device the device to connect to
     * @return the {@link WifiP2pConfig} for the given device
     */
    private WifiP2pConfig createConfig(final WifiP2pDevice device) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        // A group owner intent of 0 asks for this device to be the group client, so the peer ends
        // up as group owner.
        config.groupOwnerIntent = 0;
        WpsInfo wps = new WpsInfo();
        switch (connectionMethod) {
            case PUSH_BUTTON_METHOD:
                wps.setup = WpsInfo.PBC;
                break;
            case PIN_METHOD:
                // With KEYPAD the PIN is entered on this side and must match the one the peer
                // expects.
                wps.setup = WpsInfo.KEYPAD;
                wps.pin = pin;
                break;
            default:
                wps.setup = WpsInfo.PBC;
                break;
        }
        config.wps = wps;
        return config;
    }

    /**
     * Map a {@link WifiP2pManager} failure reason to its name
     * @param reason the failure reason
     * @return the name of the failure reason
     */
    private String getErrorName(final int reason) {
        switch (reason) {
            case WifiP2pManager.ERROR:
                return "ERROR";
            case WifiP2pManager.P2P_UNSUPPORTED:
                return "P2P_UNSUPPORTED";
            case WifiP2pManager.BUSY:
                return "BUSY";
            case WifiP2pManager.NO_SERVICE_REQUESTS:
                return "NO_SERVICE_REQUESTS";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Trace messages are discarded.
     * @param message the trace message
     */
    private void traceEvent(final String message) {
    }

    //****************** Wi-Fi P2P Listener ******************//

    @Override
    public void onWifiP2pStateChanged(final boolean enabled) {
        synchronized (lock) {
            /*
             * Switch connection state according to the Wi-Fi state
             */
            switch (state) {
                case NOT_INITIALIZED:
                case INITIALIZED:
                case DISCOVERING:
                case CONNECTING:
                case DISCONNECTED:
                case ERROR:
                case TIMEOUT:
                    // Any state except CONNECTED drops to DISABLED when Wi-Fi goes off, and the
                    // task is stopped.
                    if (!enabled) {
                        traceEvent("Wi-Fi is now disabled.");
                        setConnectionState(ConnectionState.DISABLED, null);
                        stopConnectionTask();
                    }
                    break;
                case DISABLED:
                    if (enabled) {
                        traceEvent("Wi-Fi is enabled again.");
                        // Re-enabling reports DISCONNECTED, not INITIALIZED. A new connect call
                        // then resets it via beginConnection.
                        setConnectionState(ConnectionState.DISCONNECTED, null);
                    }
                    break;
                case CONNECTED:
                    // A connected state is only left here below Android 10 (Build.VERSION_CODES.Q)
                    if (!enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        traceEvent("Wi-Fi is now disabled.");
                        setConnectionState(ConnectionState.DISABLED, null);
                        stopConnectionTask();
                    }
                    break;
            }
        }
    }

    @Override
    public void onThisDeviceChanged(final WifiP2pDevice device) {
        Log.v(TAG, "Received the device information.");
        // The first device report completes initialization. Later reports with another name are
        // treated as a connection error.
        if (localDeviceName == null) {
            localDeviceName = device.deviceName;
            // State is written without setConnectionState, so the listener gets no state event for
            // INITIALIZED. DISABLED is reported directly instead.
            state = ConnectionState.INITIALIZED;
            if (!wifiManager.isWifiEnabled()) {
                state = ConnectionState.DISABLED;
                listener.onMessage(WifiEvent.DISABLED, null);
            }
            listener.onError(device.deviceName);
        } else if (!localDeviceName.equals(device.deviceName)) {
            setConnectionState(ConnectionState.ERROR, WifiErrorCode.CONNECT_ERROR);
            stopConnectionTask();
        }
    }

    @Override
    public void onDiscoveryStateChanged(final boolean isDiscovering) {
        synchronized (lock) {
            switch (state) {
                case INITIALIZED:
                    if (isDiscovering) {
                        traceEvent("Now Discovering.");
                        setConnectionState(ConnectionState.DISCOVERING, null);
                    }
                    break;
                case DISCOVERING:
                    if (!isDiscovering) {
                        traceEvent("Stopped discovering.");
                        setConnectionState(ConnectionState.INITIALIZED, null);
                    }
                    break;
                case NOT_INITIALIZED:
                case CONNECTING:
                case CONNECTED:
                case DISCONNECTED:
                case DISABLED:
                case ERROR:
                case TIMEOUT:
                    break;
            }
        }
    }

    @Override
    public void onPeersChanged(final WifiP2pDeviceList newPeers) {
        // The supplied list is applied at once, and then a fresh list is requested, which arrives
        // again through onPeersAvailable.
        onPeersAvailable(newPeers);
        p2pManager.requestPeers(channel, this);
    }

    @Override
    public void onConnectionChanged(final WifiP2pGroup group, final NetworkInfo.State networkState) {
        synchronized (lock) {
            // Members are refreshed before the state handlers run, because verifyConnectedPeer and
            // isConnectedToPeer read groupMembers.
            updateGroupMembers(group);

            switch (networkState) {
                case CONNECTING:
                    onConnecting();
                    break;
                case CONNECTED:
                    verifyConnectedPeer();
                    break;
                case DISCONNECTED:
                    onDisconnected();
                    break;
                case UNKNOWN:
                case SUSPENDED:
                case DISCONNECTING:
                    break;
            }
        }
    }

    //****************** Inner classes ******************//

    /**
     * Connection task to control connection between two devices to keep the connection alive but not straining the CPU
     */
    private class ConnectionTask implements Runnable {

        @Override
        public void run() {
            Log.v(TAG, "ConnectionTask started");
            boolean shouldExit = false;
            // The loop ends when processState reports a final state or when shutdownNow interrupts
            // the thread. Waiting on lock releases it so callbacks can post updates.
            do {
                synchronized (lock) {
                    if (updatePending) {
                        updatePending = false;
                        shouldExit = processState();
                    } else {
                        try {
                            traceEvent("ConnectionTask waiting for updates");
                            lock.wait();
                        } catch (InterruptedException e) {
                            // Restore the interrupted status
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } while (!shouldExit && !Thread.currentThread().isInterrupted());
            Log.v(TAG, "ConnectionTask stopped");
        }

        /**
         * Process the current connection state.
         * @return true if this task should stop
         */
        private boolean processState() {
            switch (state) {
                // These states end the task. It is started again only by startConnectionTask.
                case NOT_INITIALIZED:
                case CONNECTED:
                case DISCONNECTED:
                case DISABLED:
                case ERROR:
                case TIMEOUT:
                    return true;
                // While CONNECTING the task only waits. Progress comes from framework connection
                // callbacks.
                case CONNECTING:
                    break;
                case INITIALIZED:
                    startDiscovery();
                    break;
                case DISCOVERING:
                    connectToPeer();
                    break;
            }
            return false;
        }

        /**
         * Start peer discovery asynchronously
         */
        private void startDiscovery() {
            Log.v(TAG, "Start wifi peer-to-peer peer Discovery.");
            synchronized (lock) {
                p2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Wi-Fi peer-to-peer peer discovery started");
                        onDiscoveryStateChanged(true);
                    }

                    @Override
                    public void onFailure(final int reason) {
                        Log.e(TAG, "Wi-Fi peer-to-peer peer discovery couldn't be started: " + getErrorName(reason));
                        switch (state) {
                            case DISCOVERING:
                            case CONNECTING:
                            case CONNECTED:
                            case INITIALIZED:
                            case TIMEOUT:
                            case DISCONNECTED:
                                setConnectionState(ConnectionState.ERROR,
                                        reason == WifiP2pManager.BUSY ? WifiErrorCode.ADAPTER_BUSY : WifiErrorCode.DISCOVERY_NOT_STARTED);
                                stopConnectionTask();
                                break;
                            case NOT_INITIALIZED:
                            case DISABLED:
                            case ERROR:
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Connect to peer if requested peer is an available candidate.
         */
        private void connectToPeer() {
            Log.v(TAG, "Try connecting to peer...");
            // A null list means nothing has been discovered yet. The task stays in DISCOVERING and
            // retries on the next peer update.
            if (peers == null) {
                return;
            }
            WifiP2pDevice candidate = null;
            for (final WifiP2pDevice device : peers.getDeviceList()) {
                traceEvent("Check peer: " + device.deviceName + ", " + device.deviceAddress + "(status: " + device.status + ")");
                // Only AVAILABLE peers are chosen. Invited or connected peers are handled through
                // isPeerInvited and group membership instead.
                if (device.status == WifiP2pDevice.AVAILABLE
                        && (peerName != null || peerAddress != null) // Only if a name or address should be filtered
                        && (peerName == null || peerName.equals(device.deviceName))
                        && (peerAddress == null || peerAddress.equals(device.deviceAddress))) {
                    candidate = device;
                    break;
                }
            }

            if (candidate != null) {
                Log.v(TAG, "Requested peer (" + candidate.deviceName + ", " + candidate.deviceAddress + " is available -> Connect");
                // CONNECTING is set before connect is called, so later peer updates do not trigger
                // a second connect from DISCOVERING.
                setConnectionState(ConnectionState.CONNECTING, null);
                connectToDevice(candidate);
            }
        }

        /**
         * Connect to the given device
         * @param device the device to connect to
         */
        private void connectToDevice(final WifiP2pDevice device) {
            p2pManager.connect(channel, createConfig(device), new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.v(TAG, "Connection request successful");
                }

                @Override
                public void onFailure(final int reason) {
                    Log.e(TAG, "Connection request failed: " + getErrorName(reason));
                    setConnectionState(ConnectionState.ERROR,
                            reason == WifiP2pManager.BUSY ? WifiErrorCode.ADAPTER_BUSY : WifiErrorCode.CONNECT_ERROR);
                    stopConnectionTask();
                }
            });
        }
    }
}
