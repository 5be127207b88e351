/*
 * Drives a Wi-Fi P2P connection as a state machine guarded by lock, starting in WIFI_DISCONNECTED.
 * startConnection acts only from that state. If Wi-Fi is not initialized it starts the WLAN;
 * otherwise it moves to WIFI_REQUESTED, requests Wi-Fi to the stored Bluetooth SoC address and
 * schedules a request timeout. Responses that arrive while the state is requested cancel the
 * timer, and unsupported AP-PSK or P2P-PIN results set WIFI_ERROR for a manual retry. Timeouts,
 * closed links, failed requests and retries all go through stopAfterError, which resets to
 * WIFI_DISCONNECTED, cancels the timer and disconnects.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Wifi P2P connection handler
 */
public class WifiP2pConnection extends ConnectionContext {

    /**
     * Passed to scheduleTimeout; the log line treats it as seconds.
     */
    private static final int REQUEST_TIMEOUT = 20;

    /**
     * Cancelled on every stop and on every response that arrives in WIFI_REQUESTED; its task
     * checks the state under lock before it acts.
     */
    private RequestTimer timeout;

    /**
     * The connection always begins in WIFI_DISCONNECTED so that startConnection acts on the first
     * call.
     */
    WifiP2pConnection(boolean usePhoneAsInputDevice, WifiState wifiState, String bluetoothSoc, RequestTimer timeout) {
        super(usePhoneAsInputDevice);
        // Holds the Bluetooth SoC address that requestWifiConnection later sends.
        this.handler = bluetoothSoc;
        setWifiState(wifiState);
        this.timeout = timeout;

        this.state = WifiConnectionState.WIFI_DISCONNECTED;
    }

    @Override
    protected String getProtocolName() {
        return "MySpin:WlanP2P:ProtocolV2";
    }

    @Override protected void initializeWifi() {
        synchronized (lock) {
            logDebug("initializeWifiConnection()");

            // With no connection the call only logs and leaves the state as it is.
            if (connection == null) {
                logError("Connection already stopped or not started");
                return;
            }

            // initialize Wi-Fi
            connection.startWlan();
        }
    }

    @Override
    protected void startWifiConnection() {
        synchronized (lock) {
            logDebug("startWifiConnection() with " + pendingConnection);

            if (connection == null) {
                logError("Connection already stopped or not started");
                return;
            }

            if (pendingConnection != null) {
                try {
                    // Connect to the given device over Wi-Fi
                    String pin = pendingConnection.getPin();
                    // Connects only when there is a pending connection that carries a pin; in any
                    // other case nothing is sent.
                    if (pin != null) {
                        connection.connectToNetwork(pendingConnection.getDeviceName(), null, pin, 30);
                    }
                }
                catch (InvalidMessageException e) {
                    logError("Wi-Fi connection couldn't be started " + e);
                    stopAfterError();
                }
            }
        }
    }

    @Override
    protected void requestWifiConnection() {
        synchronized (lock) {
            logDebug("requestWifiConnection() to " + handler);

            if (connection == null) {
                logError("Connection already stopped or not started");
                return;
            }

            if (handler != null) {
                try {
                    // Request Wi-Fi connection to the given Bluetooth SoC address
                    connection.requestWifiConnection(handler);

                    // start timeout
                    timeout.scheduleTimeout(new RequestTimeoutTask(), REQUEST_TIMEOUT);
                    logDebug("Request timeout started with " + REQUEST_TIMEOUT + "s");

                }
                catch (KeyboardNamedBase | RequestFailedException e) {
                    logError("Wi-Fi connection couldn't be requested " + e);
                    stopAfterError();
                }
                catch (BluetoothDisabledException | NotPairedException | ServerException e) {
                    //no logging
                }
            }
        }
    }

    @Override
    public void startConnection(ConnectivityHost connectedDevice) {
        synchronized (lock) {
            super.startConnection(connectedDevice);
            logDebug("startConnection() - Currently: " + state);

            // In any other state only the base method runs, so a second start while a request is
            // pending does not send a new request.
            if (this.state == WifiConnectionState.WIFI_DISCONNECTED) {
                // Clears any timer still left from an earlier attempt before a new request can
                // schedule one.
                timeout.cancelTimeout();

                WifiState wifiState = getWifiState();
                if (wifiState == WifiState.WIFI_NOT_INITIALIZED) {
                    // Initialize Wi-Fi
                    setState(WifiConnectionState.WIFI_NOT_INITIALIZED);
                    initializeWifi();
                } else {
                    // Request Wi-Fi connection
                    setState(WifiConnectionState.WIFI_REQUESTED);
                    requestWifiConnection();
                }
                logDebug("Connection started");
            }
        }
    }

    @Override
    public void stopConnection() {
        synchronized (lock) {
            logDebug("stopConnection()");

            stopInternalConnection();
            super.stopConnection();
        }
    }

    private void stopInternalConnection() {
        logDebug("stopInternalConnection() - Currently: " + state);

        // Going back to WIFI_DISCONNECTED lets the next startConnection act again.
        setState(WifiConnectionState.WIFI_DISCONNECTED);

        logDebug("Stop any request timeout");
        timeout.cancelTimeout();

        logDebug("Connection stopped, but connecting and connected Wi-Fi connection is not affected");
    }

    @Override public void onWifiApPskResponse(String bluetoothSoc, String ssid, String pin) {
        synchronized (lock) {
            logDebug("onWifiApPskConnectionResponse(" + bluetoothSoc + ", " + pin + ")");

            // AP-PSK responses are handled only during a pending request; in any other state they
            // are ignored.
            if (state == WifiConnectionState.WIFI_REQUESTED) {
                logDebug("Stop request timeout");
                timeout.cancelTimeout();
                logError("Connection type AP is not supported -> Manual Retry");
                setState(WifiConnectionState.WIFI_ERROR);
            }
        }
    }

    @Override
    public void onPinRequested(String pin) {
        synchronized (lock) {
            if (state == WifiConnectionState.WIFI_REQUESTED) {
                logDebug("Stop request timeout");
                timeout.cancelTimeout();
            }

            // The base class handles the pin whatever the state is; only the timer cancel depends
            // on WIFI_REQUESTED.
            super.onPinRequested(pin);
        }
    }

    @Override
    public void onP2pPinResponse(String bluetoothSoc, String ssid, String pin) {
        synchronized (lock) {
            if (state == WifiConnectionState.WIFI_REQUESTED) {
                logDebug("Stop request timeout");
                timeout.cancelTimeout();
            }

            super.onP2pPinResponse(bluetoothSoc, ssid, pin);

            // The state is checked again after the base call, so WIFI_ERROR is set only if the
            // base class left the state at WIFI_REQUESTED.
            if (state == WifiConnectionState.WIFI_REQUESTED) {
                logError("Connection type P2P-PIN is not supported -> Manual Retry");
                setState(WifiConnectionState.WIFI_ERROR);
            }
        }
    }

    /**
     * This callback and the six overrides after it are empty, so those base events change nothing
     * here.
     */
    @Override
    protected void onBluetoothConnectionClosedIntentionally() {
        // ignore
    }

    @Override
    protected void startConnection() {
        // ignore
    }

    @Override
    protected void onBluetoothConnectionEstablished() {
        // ignore
    }

    @Override
    protected void onWifiConnectionClosedNoArgs() {
        // ignore
    }

    @Override
    protected void onMessageReceived(ConnectionFailureReason reason) {
        // ignore
    }

    @Override
    protected void onWifiConnectedNoArgs() {
        //ignore
    }

    @Override
    protected void onWifiDisconnected() {
        //ignore
    }

    private class RequestTimeoutTask implements Runnable {
        @Override
        public void run() {
            synchronized (lock) {
                // A timer that fires after a response or a stop has moved the state on does
                // nothing, because the check runs under the same lock.
                if (state == WifiConnectionState.WIFI_REQUESTED
                        || state == WifiConnectionState.WIFI_DISABLED) {
                    logError("Wi-Fi connection request timeout reached -> Retry");
                    stopAfterError();
                }
            }
        }
    }

    private void stopAfterError() {
        synchronized (lock) {
            logError("Connection stopped due to an error and can't be retried internally");
            // Without a connection only the log is written; the state and the timer stay as they
            // are.
            if (connection == null) {
                logError("Connection already stopped");
                return;
            }

            // The state and the timer are reset before disconnecting, so a timeout still queued
            // finds WIFI_DISCONNECTED and does not act.
            stopInternalConnection();
            connection.disconnect();
        }
    }

    @Override protected void onBluetoothConnectionClosed() {
        synchronized (lock) {
            logError("Bluetooth connection closed erroneously");
            stopAfterError();
        }
    }

    @Override public void onConnectionClosedErroneously() {
        synchronized (lock) {
            logError("onWifiConnectionClosedErroneously()");
            stopAfterError();
        }
    }

    @Override
    public void retryConnection() {
        synchronized (lock) {
            logDebug("retryConnection() - Currently: " + state);

            // Retry only tears down from WIFI_ERROR, leaving WIFI_DISCONNECTED so that the next
            // startConnection begins again.
            if (state == WifiConnectionState.WIFI_ERROR) {
                stopAfterError();
            }
        }
    }

    @Override
    public String getStatusText() {
        synchronized (lock) {
            // The state is read under lock so the text matches a consistent state.
            return "WIFI: " + state;
        }
    }

    @Override
    public void checkPermissions() {
    }
}
