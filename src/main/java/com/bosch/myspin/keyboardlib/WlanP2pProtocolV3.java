/*
 * Drives the phone side of the connection as a state machine guarded by the inherited lock.
 * startInternalConnection leaves WIFI_DISCONNECTED for a state chosen from the adapter's
 * WifiState, and requestIviState asks the peer for its state and schedules a timeout. If the state
 * is still WIFI_IVI_NOT_READY or WIFI_REQUESTED when that timeout fires, it resets to
 * WIFI_DISCONNECTED and restarts. Pin and P2P responses cancel the timeout, while an AP PSK
 * response moves to WIFI_ERROR. Failures go to sendPhoneError, and unrecoverable ones to
 * stopAfterError, which tears the connection down.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Class for the Wi-Fi connection via Wi-Fi direct (protocol version 3).
 */
public class WlanP2pProtocolV3 extends ConnectionContext {

    /** Timer to start and stop the request timeout */
    private RequestTimer requestTimeoutTimer;

    /**
     * 
     * @param requestTimeoutTimer
     *            Timer to start and stop the request timeout
     * @param wifiAddress
     *            Wi-Fi address the connection is requested to
     */
        WlanP2pProtocolV3(boolean useLifecycle, WifiState wifiState, String wifiAddress, 
            RequestTimer requestTimeoutTimer) {
        super(useLifecycle);
        this.requestTimeoutTimer = requestTimeoutTimer;
        state = WifiConnectionStateV3.WIFI_DISCONNECTED;
        // handler keeps the target Wi-Fi address; requestWifiConnection sends a request only when
        // it is non-null.
        this.handler = wifiAddress;
        // Goes through the override below, which may try to push a phone state; setPhoneState
        // returns early with a warning while connection is null.
        setWifiState(wifiState);
    }

    /**
     * Runs when the request timeout expires and takes lock, so it cannot interleave with a
     * response handler. Setting WIFI_DISCONNECTED first is required because
     * startInternalConnection does nothing from any other state.
     */
    private class RequestTimeoutTask implements Runnable {

        @Override
        public void run() {
            synchronized (lock) {
                if (state == WifiConnectionStateV3.WIFI_IVI_NOT_READY
                        || state == WifiConnectionStateV3.WIFI_REQUESTED) {
                    logWarning("Wi-Fi connection request timeout reached - > Retry");
                    setState(WifiConnectionStateV3.WIFI_DISCONNECTED);
                    startInternalConnection();
                }
            }
        }

    }

    @Override
    public void startConnection(ConnectivityHost connection) {
        synchronized (lock) {
            // The base call runs first; the helpers reached below each return early with a warning
            // while connection is null.
            super.startConnection(connection);
            logInfo("startConnection()");
            startInternalConnection();
        }
    }

    @Override
    public void stopConnection() {
        synchronized (lock) {
            logInfo("stopConnection()");
            // The internal reset and timeout cancel run before the base stop, all under lock.
            stopInternalConnection();
            super.stopConnection();
        }
    }

    /**
     * Only a real adapter change updates the phone state: WIFI_NOT_INITIALIZED and WIFI_DISABLED
     * map to PhoneState.DISABLED, WIFI_ENABLED to READY, and any other value leaves it alone. The
     * connection state is not changed here.
     */
    @Override
    public void setWifiState(WifiState wifiState) {
        synchronized (lock) {
            WifiState oldState = getWifiState();
            super.setWifiState(wifiState);
                if (oldState != wifiState) {
                logInfo("Update PhoneWlanState due to changed Wi-Fi adapter state.");
                    switch (wifiState) {
                        case WIFI_NOT_INITIALIZED:
                        case WIFI_DISABLED:
                            setPhoneState(PhoneState.DISABLED);
                            break;
                        case WIFI_ENABLED:
                            setPhoneState(PhoneState.READY);
                            break;
                        default:
                            break;
                    }
                }
        }
    }

 

    /**
     * Every caller holds lock, and nothing happens unless state is WIFI_DISCONNECTED. For example,
     * an enabled adapter leads to WIFI_IVI_NOT_READY, phone READY and a request with a timeout,
     * while a disabled adapter stops in WIFI_DISABLED with no timeout.
     */
    private void startInternalConnection() {
        logInfo("startInternalConnection() - Currently: " + state);
        if (state == WifiConnectionStateV3.WIFI_DISCONNECTED) {
            // Ensure continued request timeout is unused
            requestTimeoutTimer.cancelTimeout();

            switch (getWifiState()) {
                case WIFI_NOT_INITIALIZED:
                    setState(WifiConnectionStateV3.WIFI_NOT_INITIALIZED);
                    setPhoneState(PhoneState.DISABLED);
                    initializeWifi();
                    break;
                case WIFI_DISABLED:
                    setState(WifiConnectionStateV3.WIFI_DISABLED);
                    setPhoneState(PhoneState.DISABLED);
                    break;
                case WIFI_ENABLED:
                    setState(WifiConnectionStateV3.WIFI_IVI_NOT_READY);
                    setPhoneState(PhoneState.READY);
                    requestIviState();
                    break;
                default:
                    break;
            }
            logInfo("Connection started");
        }
    }

    /**
     * Does not use connection, so it also works once the connection is gone; every caller holds
     * lock.
     */
    private void stopInternalConnection() {
        logInfo("stopInternalConnection() - Currently: " + state);
        setState(WifiConnectionStateV3.WIFI_DISCONNECTED);
        logInfo("Stop any request timeout");
        requestTimeoutTimer.cancelTimeout();
        logInfo("Connection stopped, but connecting and connected Wi-Fi connection is not affected");
    }

    /**
     * Returns early when connection is already null, so repeated errors do not disconnect twice.
     * The lock is reentrant, so calls from methods already holding it are fine.
     */
    private void stopAfterError() {
        synchronized (lock) {
            logInfo("Connection stopped due to an error and can't be retried");
            if (connection == null) {
                logWarning("Connection already stopped");
                return;
            }
    
            stopInternalConnection();
            connection.disconnect();
        }
    }

    /**
     * Allowed only from WIFI_DISCONNECTED or WIFI_ERROR; resetting to WIFI_DISCONNECTED is what
     * lets startInternalConnection act, and other states are ignored.
     */
    @Override
    public void retryConnection() {
        synchronized (lock) {
        logInfo("retryConnection() - Currently: " + state);
        if (isRetryPossible()) {
                setState(WifiConnectionStateV3.WIFI_DISCONNECTED);
            startInternalConnection();
        }
        }
    }

    @Override
    public String getStatusText() {
        synchronized (lock) {
            return "WIFI: " + state;
        }
    }

    public boolean isRetryPossible() {
        synchronized (lock) {
            return state == WifiConnectionStateV3.WIFI_DISCONNECTED
                || state == WifiConnectionStateV3.WIFI_ERROR;
        }
    }

    @Override
    protected void initializeWifi() {
        synchronized (lock) {
            logInfo("initializeWifiConnection()");
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            connection.startWlan();
        }
    }

    /**
     * Unlike startInternalConnection, this skips the state check and timeout cancel and goes
     * straight to the request, which schedules a new timeout.
     */
    @Override
    protected void startConnection() {
        requestIviState();
    }

    @Override
    protected void onBluetoothConnectionClosedIntentionally() {
    }

    /**
     * Updates only the phone state; the connection state is left as is.
     */
    @Override
    protected void onWifiConnectedNoArgs() {
        setPhoneState(PhoneState.CONNECTED);
    }

    @Override
    protected void onBluetoothConnectionClosed() {
        // An unexpected Bluetooth close is treated as unrecoverable, and stopAfterError leaves
        // state at WIFI_DISCONNECTED.
        synchronized (lock) {
            logWarning("Bluetooth connection closed erroneously");
            stopAfterError();
        }
    }

    @Override
    protected void onWifiDisconnected() {
    }

    @Override
    protected void onWifiConnectionClosedNoArgs() {
    }

    @Override
    protected void onBluetoothConnectionEstablished() {
    }

    @Override
    public void onPinRequested(String deviceName) {
        synchronized (lock) {
            // A pin request counts as the peer's answer, so the timeout is cancelled only in
            // WIFI_REQUESTED; the base handler runs in every state.
            if (state == WifiConnectionStateV3.WIFI_REQUESTED) {
                logInfo("Stop request timeout");
                requestTimeoutTimer.cancelTimeout();
            }
            super.onPinRequested(deviceName);
        }
    }

    @Override
    public void onWifiApPskResponse(String ssid, String psk, String address) {
        synchronized (lock) {
            // Logs SSID and address only.
            logInfo("onWifiApPskConnectionResponse(" + ssid + ", " + address + ")");
            // Acts only in WIFI_REQUESTED, so AP responses in other states are dropped. WIFI_ERROR
            // lets retryConnection restart, and retry false allows one fallback send.
            if (state == WifiConnectionStateV3.WIFI_REQUESTED) {
                logInfo("Stop request timeout");
                requestTimeoutTimer.cancelTimeout();
                logWarning("Connection type AP is not supported -> Manual Retry");
                setState(WifiConnectionStateV3.WIFI_ERROR);
                sendPhoneError(ConnectionFailureReason.INTERNAL, false);
            }
        }
    }

    @Override
    public void onP2pPinResponse(String oldSsid, String newSsid, String bssid) {
        synchronized (lock) {
            if (state == WifiConnectionStateV3.WIFI_REQUESTED) {
                logInfo("Stop request timeout");
                requestTimeoutTimer.cancelTimeout();
            }
            super.onP2pPinResponse(oldSsid, newSsid, bssid);
        }
    }

    /**
     * The timeout is scheduled only after the request succeeds, so a failed request starts no
     * timer, logged as 20 seconds. RequestFailedException is fatal; the other three exception
     * types are swallowed, leaving WIFI_IVI_NOT_READY with no timeout running.
     */
    private void requestIviState() {
        synchronized (lock) {
            logInfo("requestIviState()");
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            try {
                connection.requestWlanState();
                requestTimeoutTimer.scheduleTimeout(new RequestTimeoutTask(), 20);
                logInfo("Request Timeout started with 20s");
            } catch (RequestFailedException e) {
                logWarning("IVI state couldn't be requested " + e);
                sendPhoneError(ConnectionFailureReason.UNKNOWN, false);
                stopAfterError();
            } catch (BluetoothDisabledException e) {
                //nothing to do here
            } catch (NotPairedException e) {
                //nothing to do here
            } catch (ServerException e) {
                //nothing to do here
            }
        }
    }

    /**
     * Needs both a live connection and a non-null handler. RequestFailedException reports UNKNOWN
     * and allows one fallback send; KeyboardNamedBase reports INTERNAL with retry true, so no
     * fallback is tried; both then stop the connection.
     */
    @Override
    protected void requestWifiConnection() {
        synchronized (lock) {
            logInfo("requestWifiConnection() to " + handler);
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            if (handler != null) {
                try {
                    connection.requestWifiConnection(handler);
                } catch (RequestFailedException e) {
                    logWarning("Wi-Fi connection couldn't be requested " + e);
                    sendPhoneError(ConnectionFailureReason.UNKNOWN, false);
                    stopAfterError();
                } catch (KeyboardNamedBase e) {
                    logWarning("Wi-Fi connection couldn't be requested " + e);
                    sendPhoneError(ConnectionFailureReason.INTERNAL, true);
                    stopAfterError();
                } catch (BluetoothDisabledException e) {
                    //nothing to do here
                } catch (NotPairedException e) {
                    //nothing to do here
                } catch (ServerException e) {
                    //nothing to do here
                }
            }
        }
    }

    /**
     * Forwards the reason as a phone error with one fallback send allowed; the state is not
     * changed.
     */
    @Override
    protected void onMessageReceived(ConnectionFailureReason failureReason) {
        synchronized (lock) {
            logInfo("sendError(" + failureReason + ")");
            sendPhoneError(failureReason, false);
        }
    }

    /**
     * Every caller holds lock, and retry true marks the fallback attempt. Example: WRONG_WLAN with
     * retry false hits RequestFailedException, so UNKNOWN is sent with retry true; if that fails
     * too, it is only logged, so each call makes at most two sends. Bluetooth, pairing and server
     * exceptions end the attempt silently.
     */
    private void sendPhoneError(ConnectionFailureReason failureReason, boolean retry) {
        if (connection == null) {
            logWarning("Connection already stopped or not started");
            return;
        }

        try {
            connection.sendError(failureReason);
        } catch (RequestFailedException e) {
            if (!retry) {
                logWarning("PhoneError " + failureReason + " couldn't be send " + e);
                sendPhoneError(ConnectionFailureReason.UNKNOWN, true);
            } else {
                logInfo("PhoneError " + failureReason + " couldn't be send " + e);
            }
        } catch (BluetoothDisabledException e) {
            //nothing to do here
        } catch (NotPairedException e) {
            //nothing to do here
        } catch (ServerException e) {
            //nothing to do here
        }
    }

    @Override
    protected String getProtocolName() {
        return "MySpin:WlanP2P:ProtocolV3";
    }

    /**
     * With no connection, nothing is stored. Otherwise the new value is stored before sending, so
     * a failed send still keeps it, and a repeat call with the same state sends nothing;
     * RequestFailedException is fatal.
     */
    private void setPhoneState(PhoneState state) {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }
            PhoneState oldState = getPhoneState();
            phoneState = state;
            if (oldState != getPhoneState()) {
                try {
                    logInfo("Send new phoneWlanState: " + state);
                    connection.updatePhoneState(state);
                } catch (RequestFailedException e) {
                    logWarning("Sending the phoneWlanState " + state + " failed " + e);
                    sendPhoneError(ConnectionFailureReason.UNKNOWN, false);
                    stopAfterError();
                } catch (BluetoothDisabledException e) {
                    //nothing to do here
                } catch (NotPairedException e) {
                    //nothing to do here
                } catch (ServerException e) {
                    //nothing to do here
                }
            }
        }
    }

    /**
     * Uses only the device name as SSID, and a null name opens nothing. On
     * AlreadyConnectedException it disconnects, reports WRONG_WLAN and calls itself again with the
     * same info while still holding lock; IllegalMessageException on that path is ignored.
     */
    private void connectPbc(ConnectionInfo connectionInfo) throws InvalidMessageException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }

            try {
                String ssid = connectionInfo.getDeviceName();
                if (ssid != null) {
                    logInfo("connectPBC() with timeout 20s");
                    connection.openConnection(ssid, 20); 
                }
            } catch (AlreadyConnectedException e) {
                try {
                    logInfo("Current connection stopped to start new.");
                    connection.disconnect();
                    onMessageReceived(ConnectionFailureReason.WRONG_WLAN);
                    connectPbc(connectionInfo);
                } catch (IllegalMessageException ex) {
                    //ignored
                }
            }
        }
    }

    /**
     * Device name, frequency band and pin must all be non-null; the connect call gets the device
     * name, a null second argument, the pin and 20. On AlreadyConnectedException it disconnects
     * and calls itself again with the same info.
     */
    private void startPin(ConnectionInfo connectionInfo) throws InvalidMessageException {
        synchronized (lock) {
            if (connection == null) {
                logWarning("Connection already stopped or not started");
                return;
            }

            try {
                String ssid = connectionInfo.getDeviceName();
                String bssid = connectionInfo.getFrequencyBand();
                String pin = connectionInfo.getPin();
                if (ssid != null && bssid != null && pin != null) {
                    logInfo("PIN() with timeout 20s");
                    connection.connectToNetwork(ssid, null, pin, 20L); 
                }
            } catch (AlreadyConnectedException e) {
                try {
                    logWarning("Current connection stopped to start new.");
                    connection.disconnect();
                    // After disconnecting, the retry uses PIN again, and no WRONG_WLAN error is
                    // sent.
                    startPin(connectionInfo);
                } catch (IllegalMessageException ex) {
                    //ignored
                }
            }
        }
    }

    /**
     * Dispatches the pending info by auth type, and other types do nothing;
     * InvalidMessageException from either path reports INTERNAL and then stops the connection.
     */
    @Override
    protected void startWifiConnection() {
        synchronized (lock) {
            logInfo("startWifiConnection() with " + pendingConnection);
            if (pendingConnection != null) {
                try {
                    switch (pendingConnection.getAuthType()) {
                        case PIN:
                            startPin(pendingConnection);                         
                            break;

                        case PBC:
                            connectPbc(pendingConnection);                            
                            break;

                        default:
                            // nothing to do here
                            break;
                    }
                } catch (InvalidMessageException e) {
                    logWarning("Connection couldn't be started " + e);
                    sendPhoneError(ConnectionFailureReason.INTERNAL, false);
                    stopAfterError();
                }
            }
        }
    }

    @Override
    public void checkPermissions() {
    }

    @Override
    public void onConnectionClosedErroneously() {
        // Handled the same way as an erroneous Bluetooth close, ending in stopAfterError.
        onBluetoothConnectionClosed();
    }
}
