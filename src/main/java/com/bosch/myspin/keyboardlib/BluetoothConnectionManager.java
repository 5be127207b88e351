/*
 * Drives the Bluetooth stage of a connection to an IVI, then hands most traffic to a
 * protocol-specific connection. startConnection(callback) starts the base class and runs
 * startInternalConnection. That method walks a fixed chain of checks: it either records the first
 * failing condition as the state or asks the base connection to connect. When
 * onBluetoothConnectionEstablished fires, the IVI info picks a V3 or V2 protocol object, stored in
 * activeConnection. Most later callbacks go first to the base class and then to that object, and
 * requests toward the IVI reach connection only while activeConnection is non-null. Most overrides
 * take lock, and the scheduled timeout task also runs under it, so state, activeConnection and
 * timeoutExecutor change under one monitor.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Manager to handle the Bluetooth connection to an IVI system. Once the Bluetooth connection is established,
 * the further communication is delegated to a protocol specific connection (V2 or V3, e.g.
 * {@link WlanP2pProtocolV3}). Calls towards the IVI are only forwarded while such a connection is active.
 */
public class BluetoothConnectionManager extends ConnectionContext implements ConnectivityHost, RequestTimer {

    /** Active protocol specific connection. */
    private ConnectionContext activeConnection;

    /** Executor service for timeout handling. */
    private ScheduledExecutorService timeoutExecutor;

    /**
     * Creates a new BluetoothConnectionManager object.
     * @param isWifiP2pSupported flag passed to the base connection.
     */
    public BluetoothConnectionManager(boolean isWifiP2pSupported) {
        super(isWifiP2pSupported);
        // The manager starts out disconnected; startInternalConnection only proceeds from this
        // state.
        state = BluetoothConnectionState.BLUETOOTH_DISCONNECTED;
    }

    /**
     * Starts the Bluetooth connection if currently disconnected and verifies all required conditions:
     * <ul>
     * <li>Bluetooth enabled</li>
     * <li>Bluetooth paired</li>
     * <li>overlay permission granted</li>
     * <li>location permission granted</li>
     * <li>location access enabled</li>
     * <li>Wi-Fi enabled and initialized</li>
     * </ul>
     * The state is set to the first failed condition, otherwise the Bluetooth connection is started.
     */
    private void startInternalConnection() {
        logDebug("startInternalConnection() - Currently: " + state);
        // Its callers already hold lock. Any state other than BLUETOOTH_DISCONNECTED, including
        // BLUETOOTH_CONNECTING, makes this a no-op, so a second call cannot start a second
        // connect.
        if (state != BluetoothConnectionState.BLUETOOTH_DISCONNECTED) {
            return;
        }
        // Both states are read once before the chain, so every branch sees the same snapshot.
        BluetoothState btState = getBluetoothState();
        WifiState wifiState = getWifiState();

        // Order matters: Bluetooth checks come first, then the overlay and location checks, then
        // Wi-Fi. For example, with Bluetooth disabled and location permission missing, the state
        // becomes BLUETOOTH_DISABLED only.
        if (btState == BluetoothState.BT_DISABLED) {
            setState(BluetoothConnectionState.BLUETOOTH_DISABLED);
        } else if (btState == BluetoothState.BT_NOT_PAIRED) {
            setState(BluetoothConnectionState.BLUETOOTH_NOT_PAIRED);
        } else if (!isSystemAlertWindowPermissionGranted()) {
            setState(BluetoothConnectionState.SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED);
        } else if (!isLocationPermissionGranted()) {
            setState(BluetoothConnectionState.LOCATION_PERMISSION_NOT_GRANTED);
        } else if (!isLocationEnabled()) {
            setState(BluetoothConnectionState.LOCATION_ACCESS_NOT_ENABLED);
        } else if (wifiState == WifiState.WIFI_DISABLED) {
            setState(BluetoothConnectionState.WIFI_DISABLED);
        } else if (wifiState == WifiState.WIFI_NOT_INITIALIZED) {
            setState(BluetoothConnectionState.WIFI_NOT_INITIALIZED);
            // Only this failure triggers a follow-up action: the state stays WIFI_NOT_INITIALIZED
            // while initializeWifi asks the base connection to start WLAN. The other failures only
            // set the state.
            initializeWifi();
        } else {
            setState(BluetoothConnectionState.BLUETOOTH_CONNECTING);
            // This is the no-argument override below, which calls connectToIvi(20) on the base
            // connection.
            startConnection();
        }
    }

    /**
     * Stops the active protocol connection and resets the connection.
     *
     * @param recreate if true the state is set to {@link BluetoothConnectionState#BLUETOOTH_RECREATE_ON_DISCONNECT},
     *                 otherwise to {@link BluetoothConnectionState#BLUETOOTH_DISCONNECTED}
     */
    private void stopInternalConnection(boolean recreate) {
        logDebug("stopInternalConnection() - Currently: " + state);

        // A null connection means the base class was never started or is already stopped, so there
        // is nothing to tear down and the state is left unchanged.
        if (connection == null) {
            logDebug("Already stopped or not started");
            return;
        }

        // The timeout is cancelled before the protocol object is stopped, so a pending timeout
        // task cannot run after the protocol is dropped.
        if (activeConnection != null) {
            cancelTimeout();
            activeConnection.stopConnection();
            activeConnection = null;
        }

        // BLUETOOTH_RECREATE_ON_DISCONNECT is not one of the states retryConnection restarts from.
        // With activeConnection now null, a retry in this state does nothing.
        if (recreate) {
            setState(BluetoothConnectionState.BLUETOOTH_RECREATE_ON_DISCONNECT);
        } else {
            setState(BluetoothConnectionState.BLUETOOTH_DISCONNECTED);
        }
        connection.onStopped();
        logDebug("Connection stopped");
    }

    @Override
    protected void initializeWifi() {
        // Java monitors are reentrant, so this is fine when reached from startInternalConnection
        // with lock already held.
        synchronized (lock) {
            logDebug("initializeWifiConnection()");
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            // Unlike startWlan below, this does not require an active protocol object.
            connection.startWlan();
        }
    }

    @Override
    public void onUpdate(ConnectionState state, ConnectionFailure failure) {
        synchronized (lock) {
            // The base class handles the update first, then the protocol object receives the same
            // arguments. With no active protocol, only the base class sees it. The other
            // forwarding callbacks below use the same order.
            super.onUpdate(state, failure);
            if (activeConnection != null) {
                activeConnection.onUpdate(state, failure);
            }
        }
    }

    @Override
    protected void onBluetoothConnectionClosed() {
    }

    @Override
    protected void onBluetoothConnectionClosedIntentionally() {
        synchronized (lock) {
            logDebug("onBluetoothConnectionClosedIntentionally()");
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            // The same teardown as in stopInternalConnection, but here the Bluetooth link is
            // disconnected instead of reset, and the state is not changed.
            if (activeConnection != null) {
                cancelTimeout();
                activeConnection.stopConnection();
                activeConnection = null;
            }
            // Unlike stopInternalConnection, this disconnects the link instead of calling
            // onStopped, and the state is left unchanged.
            connection.disconnect();
        }
    }

    @Override
    protected void onBluetoothConnectionEstablished() {
        synchronized (lock) {
            // Not-paired, Bluetooth-disabled and server exceptions from the calls below are
            // swallowed, leaving state and activeConnection as they were at that point.
            try {
                logDebug("onBluetoothConnectionEstablished()");
                if (connection == null) {
                    logWarning("Connection already stopped or not started");
                    return;
                }
                // A null info means the IVI type is unknown. In that case an UNKNOWN error is sent
                // and the link is stopped with recreate set.
                IviInfo iviInfo = connection.getIviInfo();
                // without information about the IVI the connection is recreated
                if (iviInfo != null) {
                    logDebug("Connected with " + iviInfo.getName() + " protocol: " + iviInfo.getType());
                    // Only V3 and V2 create a protocol connection. Any other version leaves
                    // activeConnection as it was, possibly null, and startConnection is only
                    // called on a non-null connection.
                    switch (iviInfo.getType()) {
                        case V3:
                            activeConnection = new WlanP2pProtocolV3(config, getWifiState(), handler, this);
                            break;
                        case V2:
                            activeConnection = new WifiP2pConnection(config, getWifiState(), handler, this);
                            break;
                        default:
                            break;
                    }
                    logDebug("onBluetoothConnectionEstablished()");
                    if (activeConnection != null) {
                        // Passing this manager as the host means requests from the protocol
                        // object, such as prepareWlan or sendError, come back through the
                        // overrides below, which forward them to connection.
                        activeConnection.startConnection(this);
                    }
                } else {
                    logWarning("No information about connected IVI available -> Retry connection");
                    try {
                        // A failed send is only logged, so the teardown below still runs.
                        connection.sendError(ConnectionFailureReason.UNKNOWN);
                    } catch (RequestFailedException e) {
                        logWarning("Phone Error " + ConnectionFailureReason.UNKNOWN + " couldn't be send " + e);
                    }
                    // Passing true leaves the state at BLUETOOTH_RECREATE_ON_DISCONNECT instead of
                    // BLUETOOTH_DISCONNECTED.
                    stopInternalConnection(true);
                }
            } catch (NotPairedException | BluetoothDisabledException | ServerException exception) {
                // ignored
            }
        }
    }

    @Override
    protected void onMessageReceived(ConnectionFailureReason error) {
        // not handled in manager
    }

    @Override
    public void onKey(ConnectionState2 keyEvent) {
        synchronized (lock) {
            super.onKey(keyEvent);
            if (activeConnection != null) {
                activeConnection.onKey(keyEvent);
            }
        }
    }

    @Override
    public void onTouch(ConnectionMessage message) {
        synchronized (lock) {
            super.onTouch(message);
            if (activeConnection != null) {
                activeConnection.onTouch(message);
            }
        }
    }

    @Override
    public void onTouchReleased(ConnectionMessage message) {
        synchronized (lock) {
            super.onTouchReleased(message);
            if (activeConnection != null) {
                activeConnection.onTouchReleased(message);
            }
        }
    }

    @Override
    public PhoneState getPhoneState() {
        synchronized (lock) {
            // While a protocol is active, it alone supplies the phone state; otherwise the base
            // class value is returned.
            if (activeConnection != null) {
                return activeConnection.getPhoneState();
            }
            return super.getPhoneState();
        }
    }

    @Override
    public void onWifiApPskResponse(String ssid, String passphrase, String address) {
        synchronized (lock) {
            // Only the protocol object receives this; the base class is not called.
            if (activeConnection != null) {
                activeConnection.onWifiApPskResponse(ssid, passphrase, address);
            }
        }
    }

    @Override
    public void onWifiConnectionClosed() {
        synchronized (lock) {
            super.onWifiConnectionClosed();
            if (activeConnection != null) {
                activeConnection.onWifiConnectionClosed();
            }
        }
    }

    @Override
    protected void onWifiConnectionClosedNoArgs() {
        // not handled in manager
    }

    @Override
    public void onWifiConnected(WifiEvent evnt, WifiErrorCode errcode) {
        synchronized (lock) {
            super.onWifiConnected(evnt, errcode);
            if (activeConnection != null) {
                activeConnection.onWifiConnected(evnt, errcode);
            }
        }
    }

    @Override
    protected void onWifiConnectedNoArgs() {
        // not handled in manager
    }

    @Override
    protected void onWifiDisconnected() {
        // not handled in manager
    }

    @Override
    public void onPinRequested(String deviceName) {
        synchronized (lock) {
            super.onPinRequested(deviceName);
            if (activeConnection != null) {
                activeConnection.onPinRequested(deviceName);
            }
        }
    }

    @Override
    public void onPinRejected(String deviceName) {
        synchronized (lock) {
            super.onPinRejected(deviceName);
            if (activeConnection != null) {
                activeConnection.onPinRejected(deviceName);
            }
        }
    }

    @Override
    public void onP2pPinResponse(String deviceName, String address, String pin) {
        synchronized (lock) {
            super.onP2pPinResponse(deviceName, address, pin);
            if (activeConnection != null) {
                activeConnection.onP2pPinResponse(deviceName, address, pin);
            }
        }
    }


    @Override
    public void retryConnection() {
        synchronized (lock) {
            logDebug("retryConnection() - Currently: " + state);
            if (connection == null) {
                logDebug("Not started");
                return;
            }
            // These states are the ones startInternalConnection can be re-entered from: the state
            // is reset to BLUETOOTH_DISCONNECTED so its guard lets the checks run again.
            if (state == BluetoothConnectionState.BLUETOOTH_DISCONNECTED || state == BluetoothConnectionState.BLUETOOTH_ERROR
                    || state == BluetoothConnectionState.SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED
                    || state == BluetoothConnectionState.LOCATION_PERMISSION_NOT_GRANTED
                    || state == BluetoothConnectionState.LOCATION_ACCESS_NOT_ENABLED) {
                setState(BluetoothConnectionState.BLUETOOTH_DISCONNECTED);
                startInternalConnection();
                return;
            }
            // From any other state, such as BLUETOOTH_CONNECTING or WIFI_DISABLED, the retry is
            // left to the protocol object, and nothing happens if none is active.
            if (activeConnection != null) {
                activeConnection.retryConnection();
            }
        }
    }

    @Override
    public void prepareWlan() throws WlanException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            // Calls reach connection only while a protocol object is active. If connection is set
            // but no protocol exists, the call is dropped without a log. The other forwarding
            // requests below follow the same rule.
            if (activeConnection != null) {
                connection.prepareWlan();
            }
        }
    }


    @Override
    public void startWlan() {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                // Unlike initializeWifi, which calls startWlan with no protocol active, this path
                // needs activeConnection.
                connection.startWlan();
            }
        }
    }

    @Override
    protected void requestWifiConnection() {
        // not handled in manager
    }

    @Override
    public void scheduleTimeout(final Runnable task, int delayInSeconds) {
        synchronized (lock) {
            // Only one timeout can be pending: any earlier executor is shut down first, and each
            // call creates a fresh single-thread executor.
            cancelTimeout();
            timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
            logDebug("Schedule timeout in " + delayInSeconds + "s");
            timeoutExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Running the task under lock serializes it with every synchronized callback
                    // in this class.
                    synchronized (lock) {
                        logDebug("Timeout reached -> Run timeout task");
                        task.run();
                    }
                }
            }, delayInSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Starts the Bluetooth connection with a 20 second timeout.
     */
    @Override
    protected void startConnection() {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            try {
                logDebug("startBluetoothConnection() with 20s timeout");
                connection.connectToIvi(20);
            } catch (ProtocolException | IviAlreadyConnectedException exception) {
                logDebug("Current connection stopped to start new.");
                // A protocol error or an already connected IVI stops the current link with
                // recreate set, instead of connecting again at once.
                stopInternalConnection(true);
            } catch (NotPairedException | BluetoothDisabledException notPairedException) {
                // ignored
            }
        }
    }

    @Override
    protected void startWifiConnection() {
        // not handled in manager
    }

    @Override
    public void requestWifiConnection(String commandID) throws BluetoothDisabledException, NotPairedException, ServerException, KeyboardNamedBase, RequestFailedException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.requestWifiConnection(commandID);
            }
        }
    }

    @Override
    public void startConnection(ConnectivityHost callback) {
        synchronized (lock) {
            super.startConnection(callback);
            logDebug("startConnection()");
            // The base class is started first. The follow-up calls made by startInternalConnection
            // return early while connection is null.
            startInternalConnection();
        }
    }

    @Override
    public void cancelTimeout() {
        synchronized (lock) {
            if (timeoutExecutor != null) {
                logDebug("Cancel scheduled timeout");
                // shutdownNow drops the scheduled task if it has not run yet. Nulling the field
                // makes repeated calls no-ops.
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }
        }
    }

    @Override
    public void stopConnection() {
        synchronized (lock) {
            logDebug("stopConnection()");
            // Uses recreate=false, so the state ends at BLUETOOTH_DISCONNECTED before the base
            // class stops, provided connection was non-null.
            stopInternalConnection(false);
            super.stopConnection();
        }
    }

    @Override
    public void updatePhoneState(final PhoneState phoneState) throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.updatePhoneState(phoneState);
            }
        }
    }

    @Override
    public void checkPermissions() {
        synchronized (lock) {
            logDebug("checkPermissions() - Currently: " + state);
            // Only these three states trigger a retry. retryConnection resets the state to
            // BLUETOOTH_DISCONNECTED and reruns the checks, so a newly granted overlay permission
            // moves the state on to the location checks.
            if (state == BluetoothConnectionState.SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED
                    || state == BluetoothConnectionState.LOCATION_PERMISSION_NOT_GRANTED
                    || state == BluetoothConnectionState.LOCATION_ACCESS_NOT_ENABLED) {
                retryConnection();
            }
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void openConnection(String ip, int port) throws InvalidMessageException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.openConnection(ip, port);
            }
        }
    }

    @Override
    public void sendError(ConnectionFailureReason reason) throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.sendError(reason);
            }
        }
    }

    @Override
    public void onConnectionClosedErroneously() {
        synchronized (lock) {
            logWarning("onConnectionClosedErroneously() - > Retry Bluetooth connection");
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            // In these states, stopInternalConnection(false) leaves the state at
            // BLUETOOTH_DISCONNECTED, which lets startInternalConnection pass its guard and
            // reconnect at once.
            if (state == BluetoothConnectionState.BLUETOOTH_DISCONNECTED || state == BluetoothConnectionState.BLUETOOTH_ERROR) {
                // Bluetooth is disconnected or in an error state -> restart the connection
                stopInternalConnection(false);
                startInternalConnection();
            } else {
                // Close Bluetooth and mark the connection for recreation
                stopInternalConnection(true);
            }
            // Runs in both branches. stopInternalConnection does not clear connection, so the call
            // reaches the same object.
            connection.onFinished();
        }
    }

    @Override
    public void requestWlanState() throws BluetoothDisabledException,
            NotPairedException, ServerException, RequestFailedException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.requestWlanState();
            }
        }
    }

    @Override
    public void connectToNetwork(String ssid, String passphrase,
            String hardwareAddress, long networkId) throws InvalidMessageException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                connection.connectToNetwork(ssid, passphrase, hardwareAddress, networkId);
            }
        }

    }

    @Override
    public void onFinished() {
        synchronized (lock) {
            // Forwarded only when both a base connection and a protocol object exist.
            if (connection != null && activeConnection != null) {
                connection.onFinished();
            }
        }
    }

    @Override
    protected String getProtocolName() {
        return "MySpin:WlanP2P:ProxyProtocol";
    }

    @Override
    public ConnectivityState getConnectivityState() {
        synchronized (lock) {
            if (activeConnection != null) {
                return activeConnection.getConnectivityState();
            }
            return super.getConnectivityState();
        }
    }

    @Override
    public void onStateChanged(ConnectivityState connectivityState) {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (activeConnection != null) {
                logDebug("Forward " + connectivityState + " to external receiver");
                connection.onStateChanged(connectivityState);
            }
        }
    }

    /**
     * Fixed to false here; isStarted and isActive below do the same.
     */
    public boolean isRunning() {
        return false;
    }

    public boolean isStarted() {
        return false;
    }

    /**
     * Empty. The manager connects through connection.connectToIvi, not through its own override.
     */
    @Override
    public void connectToIvi(int timeout) {
    }

    public boolean isActive() {
        return false;
    }


    @Override
    public IviInfo getIviInfo() {
        // Always null here. onBluetoothConnectionEstablished reads the IVI info from connection
        // instead.
        return null;
    }

    @Override
    public String getStatusText() {
        synchronized (lock) {
            // The text has the form "BT: <state> [BT: <bluetooth state>, Wi-Fi: <wifi state>]",
            // followed directly by the protocol object's own status text with no separator.
            StringBuilder status = new StringBuilder();
            status.append("BT: ").append(state);
            status.append(" [BT: ");
            status.append(getBluetoothState());
            status.append(", Wi-Fi: ");
            status.append(getWifiState());
            status.append("]");
            if (activeConnection != null) {
                status.append(activeConnection.getStatusText());
            }
            return status.toString();
        }
    }

}
