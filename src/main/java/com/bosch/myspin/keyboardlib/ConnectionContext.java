/*
 * Base of a connection in the state pattern: the host's events enter through the public on*
 * methods, and each hands the event to the current state object together with this context. The
 * state reacts by calling the abstract steps that subclasses implement, or by calling setState.
 * setState logs the change and, while a host is attached, reports the new connectivity state to
 * it. A state must be set before any event or getConnectivityState call, because state starts out
 * null.
 */
package com.bosch.myspin.keyboardlib;

import android.util.Log;

import com.bosch.myspin.wlan.ConnectivityState;

/**
 * Base of a connection to an IVI system: holds the Bluetooth and Wi-Fi state and the current state of the
 * connection, hands each event of its {@link ConnectivityHost} to that state and reports every state change
 * back to the host. Subclasses carry out the steps the states ask for.
 */
public abstract class ConnectionContext {

    /**
     * Monitor for subclasses to synchronize on; nothing in this class takes it.
     */
    protected final Object lock = new Object();

    /**
     * Fixed at construction and not read in this class.
     */
    protected final boolean config;

    /** Wi-Fi peer-to-peer device name of the phone, which the Wi-Fi connection is requested for. */
    protected String handler;

    /** Host the connection was started with; null while stopped. */
    protected ConnectivityHost connection;

    /** Current state of the connection. */
    protected ConnectionListener state;

    /**
     * Starts as DISABLED; this class has no setter for it, so only subclasses change it.
     */
    protected PhoneState phoneState = PhoneState.DISABLED;

    /** Credentials of the Wi-Fi connection the IVI offered last. */
    protected ConnectionInfo pendingConnection;

    /**
     * Starts as BT_PAIRED and changes only through setBluetoothState.
     */
    private BluetoothState bluetoothState = BluetoothState.BT_PAIRED;

    private WifiState wifiState = WifiState.WIFI_NOT_INITIALIZED;

    protected ConnectionContext(boolean config) {
        this.config = config;
    }

    protected abstract String getProtocolName();

    public abstract String getStatusText();

    public abstract void retryConnection();

    public abstract void checkPermissions();

    public abstract void onConnectionClosedErroneously();

    public abstract void onWifiApPskResponse(String ssid, String passphrase, String address);

    protected abstract void initializeWifi();

    protected abstract void startConnection();

    protected abstract void startWifiConnection();

    protected abstract void requestWifiConnection();

    protected abstract void onBluetoothConnectionEstablished();

    protected abstract void onBluetoothConnectionClosed();

    protected abstract void onBluetoothConnectionClosedIntentionally();

    protected abstract void onWifiConnectedNoArgs();

    protected abstract void onWifiDisconnected();

    protected abstract void onWifiConnectionClosedNoArgs();

    protected abstract void onMessageReceived(ConnectionFailureReason reason);

    /**
     * Only records the host. The protocol work is in the abstract no-argument startConnection,
     * which this overload does not call.
     */
    public void startConnection(ConnectivityHost host) {
        connection = host;
    }

    /**
     * After this, setState still changes the state but reports nothing, and the permission checks
     * answer as if no host were attached.
     */
    public void stopConnection() {
        connection = null;
    }

    public void setState(ConnectionListener newState) {
        // Logs before assigning, so the message shows the old and the new state; the first time,
        // the old state prints as null.
        logDebug("State " + state + " -> " + newState);
        state = newState;
        if (connection != null) {
            // Reports the new state's value, read through getConnectivityState.
            connection.onStateChanged(getConnectivityState());
        }
    }

    /** Wi-Fi connection state reported to the host. */
    public void onWifiConnectionStateChanged(WifiConnectionState wifiState) {
        // The Wi-Fi state is itself a ConnectionListener, so it becomes the current state and
        // receives later events.
        setState(wifiState);
    }

    public ConnectivityState getConnectivityState() {
        // Throws NullPointerException before the first setState, since state starts as null.
        return state.getConnectivityState();
    }

    public PhoneState getPhoneState() {
        return phoneState;
    }

    public BluetoothState getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(BluetoothState bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public WifiState getWifiState() {
        return wifiState;
    }

    public void setWifiState(WifiState wifiState) {
        this.wifiState = wifiState;
    }

    public boolean isLocationEnabled() {
        // False while no host is attached.
        return connection != null && connection.isLocationEnabled();
    }

    public boolean isLocationPermissionGranted() {
        return connection != null && connection.isLocationPermissionGranted();
    }

    public boolean isPermissionMissing() {
        // Counts as missing while no host is attached, the opposite default from the two checks
        // above.
        return connection == null || connection.isPermissionMissing();
    }

    public boolean isSystemAlertWindowPermissionGranted() {
        // So with no host attached, this returns false.
        return !isPermissionMissing();
    }

    /** IVI connection state change. */
    public void onUpdate(ConnectionState connectionState, ConnectionFailure failure) {
        // Every event method passes this context, so the state can call the abstract steps or
        // setState on it.
        state.onUpdate(this, connectionState, failure);
    }

    /** Error reported by the IVI. */
    public void onKey(ConnectionState2 error) {
        state.onKey(this, error);
    }

    /** IVI state message. */
    public void onTouch(ConnectionMessage message) {
        state.onTouch(this, message);
    }

    /** IVI state message answering a state request. */
    public void onTouchReleased(ConnectionMessage message) {
        // Reaches the same onTouch as onTouch does, so states cannot tell the two message sources
        // apart.
        state.onTouch(this, message);
    }

    /** Wi-Fi adapter closed. */
    public void onWifiConnectionClosed() {
        state.onReady(this);
    }

    /** Wi-Fi event. */
    public void onWifiConnected(WifiEvent event, WifiErrorCode errorCode) {
        state.onMessage(this, event, errorCode);
    }

    /** Wi-Fi adapter initialized with the given device name, the name the Wi-Fi connection is requested for. */
    public void onPinRejected(String deviceName) {
        // Stored before the state is told, so the state can already read the device name in
        // onAttached.
        handler = deviceName;
        state.onAttached(this);
    }

    /** Push button credentials received. */
    public void onPinRequested(String deviceName) {
        // The pending credentials are replaced before the state is told, so onDetached sees the
        // newest offer; a later PIN or push-button offer overwrites it.
        pendingConnection = ConnectionInfo.forPbc(deviceName);
        state.onDetached(this);
    }

    /** PIN credentials received. */
    public void onP2pPinResponse(String deviceName, String address, String pin) {
        pendingConnection = ConnectionInfo.forPin(deviceName, address, pin);
        state.onDetached(this);
    }

    public void logDebug(String message) {
        // The log tag is the subclass's protocol name, so each protocol's lines can be filtered
        // apart.
        Log.d(getProtocolName(), message);
    }

    public void logInfo(String message) {
        Log.i(getProtocolName(), message);
    }

    public void logWarning(String message) {
        Log.w(getProtocolName(), message);
    }

    public void logError(String message) {
        Log.e(getProtocolName(), message);
    }
}
