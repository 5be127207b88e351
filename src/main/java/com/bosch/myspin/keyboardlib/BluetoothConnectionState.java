/*
 * Drives the connection state machine. Each constant is one state, and the ConnectionContext
 * passed to every callback holds the current state, the tracked Bluetooth state and the tracked
 * Wi-Fi state. Bluetooth updates arrive in onUpdate, Wi-Fi adapter events in onMessage and
 * onReady, and attaching a state calls onAttached. Overrides first call the base handlers at the
 * bottom, which update the tracked Bluetooth or Wi-Fi state. They then pick a transition with
 * setState and, where a connection is due, call startConnection. Most states repeat the same Wi-Fi
 * adapter recovery.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

/**
 * Enumeration of the different states which may occur during a connection
 */
public enum BluetoothConnectionState implements ConnectionListener {

    /**
     * Bluetooth is disconnected
     */
    BLUETOOTH_DISCONNECTED {
        // Three states report BT_DISCONNECTED outward: this one, BLUETOOTH_RECREATE_ON_DISCONNECT
        // and WIFI_NOT_INITIALIZED, so the outside view does not tell them apart.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_DISCONNECTED;
        }

        // Runs the base handler first so the Wi-Fi state is reset to WIFI_NOT_INITIALIZED before
        // the adapter is initialized again.
        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            // The adapter is initialized again at once, with no delay and no limit on how often a
            // close leads here.
            context.initializeWifi();
        }

        // The base handler updates the Wi-Fi state first. A retry happens only while the adapter
        // is still uninitialized and reported busy. Other errors leave the state unchanged.
        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry initialization");
                    // Each busy error starts another initialization; this code keeps no attempt
                    // counter.
                    context.initializeWifi();
                }
            }
        }
    },


    /**
     * Disconnected; the connection is recreated once the disconnect is reported
     */
    BLUETOOTH_RECREATE_ON_DISCONNECT {
        // This state has no onReady or onMessage override, so a closed Wi-Fi adapter only sets the
        // tracked Wi-Fi state to WIFI_NOT_INITIALIZED and is not initialized again.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_DISCONNECTED;
        }

        // Waits for the disconnect before recreating. The state is set to BLUETOOTH_DISCONNECTED
        // before recreateConnection so that callbacks raised by the new connection reach that
        // state's handlers.
        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            // Other Bluetooth updates in this state only reach the base bookkeeping, and the state
            // stays.
            if (state == ConnectionState.DISCONNECTED) {
                context.setState(BLUETOOTH_DISCONNECTED);
                // Called for any failure on the disconnect, including none.
                context.onConnectionClosedErroneously();
            }
        }
    },

    /**
     * We are currently trying to establish a connection
     */
    BLUETOOTH_CONNECTING {
        // Like BLUETOOTH_CONNECTED, this state has no Wi-Fi overrides, so an adapter close during
        // a connection attempt only resets the tracked Wi-Fi state.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_CONNECTING;
        }

        // The base handler has already recorded the Bluetooth state, so the branches below can
        // rely on it.
        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            // Any ConnectionState without a case here leaves the machine in BLUETOOTH_CONNECTING.
            switch (state) {
                case CONNECTED:
                    context.logInfo( "Bluetooth connection established");
                    // The state is switched before onConnectionEstablished so that any callback it
                    // triggers sees BLUETOOTH_CONNECTED.
                    context.setState(BLUETOOTH_CONNECTED);
                    context.onBluetoothConnectionEstablished();
                    break;
                case DISABLED:
                    // The base handler has already set BT_DISABLED, so the next state can rely on
                    // it.
                    context.setState(BLUETOOTH_DISABLED);
                    break;
                case NOT_PAIRED:
                    context.setState(BLUETOOTH_NOT_PAIRED);
                    break;
                case DISCONNECTED:
                    // A null failure is a normal close and goes to the else branch. Failures
                    // without a case here keep the connecting state and start nothing new.
                    if (failure != null) {
                        // Example: a TIMEOUT failure keeps BLUETOOTH_CONNECTING and calls
                        // startConnection again, while UNSUPPORTED_PROTOCOL_VERSION stops in
                        // BLUETOOTH_ERROR.
                        switch (failure) {
                            // Protocol and option mismatches are not retried automatically.
                            // BLUETOOTH_ERROR waits for a manual retry.
                            case UNSUPPORTED_PROTOCOL_VERSION:
                                context.logWarning("IVI uses an unsupported protocol version -> Manual Retry");
                                context.setState(BLUETOOTH_ERROR);
                                break;
                            case UNSUPPORTED_CONNECTION_OPTIONS:
                                context.logWarning("IVI offers an incompatible connection type -> Manual Retry");
                                context.setState(BLUETOOTH_ERROR);
                                break;
                            case TIMEOUT:
                            case INITIALIZATION_FAILED:
                            case UNKNOWN:
                                context.logWarning("Bluetooth connection failed due to " + failure + " -> Retry");
                                // Transient failures stay in BLUETOOTH_CONNECTING and start
                                // another attempt right away, with no retry limit or delay in this
                                // code.
                                context.setState(BLUETOOTH_CONNECTING);
                                context.startConnection();
                                break;
                            case DISABLED:
                                context.logWarning("Bluetooth disabled -> Wait for enable and retry");
                                // The Bluetooth state is set here because the base handler changes
                                // it only on a null failure when DISCONNECTED is reported.
                                context.setBluetoothState(BluetoothState.BT_DISABLED);
                                context.setState(BLUETOOTH_DISABLED);
                                break;
                            case NOT_PAIRED:
                                context.logWarning("Bluetooth no longer paired-> Wait for pairing and retry");
                                context.setBluetoothState(BluetoothState.BT_NOT_PAIRED);
                                context.setState(BLUETOOTH_NOT_PAIRED);
                                break;
                            case CLOSE:
                                context.logInfo( "Bluetooth connection was closed intentionally");
                                // As on a connect, the state is switched before the callback runs.
                                context.setState(BLUETOOTH_DISCONNECTED);
                                context.onBluetoothConnectionClosedIntentionally();
                                break;
                        }
                    } else {
                        // Closed without error
                        context.logInfo( "Bluetooth connection closed without error");
                        // The failure is null here, so the base handler has also turned a tracked
                        // BT_DISABLED or BT_NOT_PAIRED into BT_PAIRED.
                        context.setState(BLUETOOTH_DISCONNECTED);
                        context.onBluetoothConnectionClosed();
                    }
                    break;
            }
        }
    },

    /**
     * Connection established
     */
    BLUETOOTH_CONNECTED {
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_CONNECTED;
        }

        // Any failure other than CLOSE leads to BLUETOOTH_DISCONNECTED without calling
        // onConnectionClosed.
        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            // DISABLED and NOT_PAIRED updates while connected only change the tracked Bluetooth
            // state; the machine leaves BLUETOOTH_CONNECTED only on a disconnect.
            if (state == ConnectionState.DISCONNECTED) {
                // A null failure, which is a clean close, also takes the else branch and makes no
                // close callback, unlike in BLUETOOTH_CONNECTING.
                if (failure == ConnectionFailure.CLOSE) {
                    context.logInfo( "Bluetooth connection was closed intentionally");
                    context.setState(BLUETOOTH_DISCONNECTED);
                    context.onBluetoothConnectionClosedIntentionally();
                } else {
                    context.logInfo( "Bluetooth connection closed");
                    context.setState(BLUETOOTH_DISCONNECTED);
                }
            }
        }
    },

    /**
     * An error occurred
     */
    BLUETOOTH_ERROR {
        // This state has no onUpdate override, so Bluetooth updates only change the tracked
        // Bluetooth state. No handler in this enum moves the machine out of BLUETOOTH_ERROR.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.ERROR;
        }

        // Wi-Fi adapter recovery stays active in the error state, so a later manual retry finds
        // the adapter initialized.
        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry Initialization");
                    context.initializeWifi();
                }
            }
        }
    },

    /**
     * Indicate the bluetooth is not yet paired
     */
    BLUETOOTH_NOT_PAIRED {
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_NOT_PAIRED;
        }

        // CONNECTED is ignored here. Only a disable or a clean disconnect moves the machine on.
        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            switch (state) {
                case DISABLED:
                    context.setState(BLUETOOTH_DISABLED);
                    break;
                case DISCONNECTED:
                    // Checks run in a fixed order: system alert window permission, then location
                    // permission, then pairing, then Wi-Fi. The first one that fails picks the
                    // state.
                    if (!context.isSystemAlertWindowPermissionGranted()) {
                        context.logInfo( "System alert window permission not granted.");
                        context.setState(SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED);
                    } else if (!context.isLocationPermissionGranted()) {
                        context.logInfo( "Location permission not granted.");
                        context.setState(LOCATION_PERMISSION_NOT_GRANTED);
                    } else if (context.getBluetoothState() == BluetoothState.BT_PAIRED) {
                        // The base handler has just set BT_PAIRED if the disconnect had no
                        // failure, so a clean disconnect normally passes the pairing check; one
                        // with a failure keeps BT_NOT_PAIRED and changes nothing. Example: with
                        // both permissions granted, a null failure and Wi-Fi at WIFI_ENABLED, the
                        // machine goes to BLUETOOTH_CONNECTING and a new connection starts.
                        switch (context.getWifiState()) {
                            case WIFI_ENABLED:
                                context.logInfo( "Bluetooth and Wi-Fi are enabled -> Start Connection");
                                context.setState(BLUETOOTH_CONNECTING);
                                context.startConnection();
                                break;
                            case WIFI_NOT_INITIALIZED:
                                context.logInfo( "Wi-Fi not initialized -> Wait");
                                context.setState(WIFI_NOT_INITIALIZED);
                                break;
                            case WIFI_DISABLED:
                                context.logInfo( "Wi-Fi not enabled -> Wait");
                                context.setState(WIFI_DISABLED);
                                break;
                        }
                    }
                    break;
            }
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry Initialization");
                    context.initializeWifi();
                }
            }
        }
    },

    /**
     * Indicates that Bluetooth is disabled
     */
    BLUETOOTH_DISABLED {
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_DISABLED;
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override
        public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry Initialization");
                    context.initializeWifi();
                }
            }
        }

        // Mirrors BLUETOOTH_NOT_PAIRED: the same ordered permission and Wi-Fi checks, reached once
        // Bluetooth reports a clean disconnect.
        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            // CONNECTED updates get no handling here beyond the base bookkeeping.
            switch (state) {
                case NOT_PAIRED:
                    context.setState(BLUETOOTH_NOT_PAIRED);
                    break;
                case DISCONNECTED:
                    if (!context.isSystemAlertWindowPermissionGranted()) {
                        context.logInfo( "System alert window permission not granted.");
                        context.setState(SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED);
                    } else if (!context.isLocationPermissionGranted()) {
                        context.logInfo( "Location permission not granted.");
                        context.setState(LOCATION_PERMISSION_NOT_GRANTED);
                    } else if (context.getBluetoothState() == BluetoothState.BT_PAIRED) {
                        // Example: the tracked state is BT_DISABLED and Bluetooth reports a clean
                        // disconnect. The base sets BT_PAIRED, so with both permissions granted
                        // the tracked Wi-Fi state picks the next state.
                        switch (context.getWifiState()) {
                            case WIFI_ENABLED:
                                context.logInfo( "Bluetooth and Wi-Fi are enabled -> Start Connection");
                                context.setState(BLUETOOTH_CONNECTING);
                                context.startConnection();
                                break;
                            case WIFI_NOT_INITIALIZED:
                                context.logInfo( "Wi-Fi not initialized -> Wait");
                                context.setState(WIFI_NOT_INITIALIZED);
                                break;
                            case WIFI_DISABLED:
                                context.logInfo( "Wi-Fi not enabled -> Wait");
                                context.setState(WIFI_DISABLED);
                                break;
                        }
                    }
                    break;
            }
        }
    },

    /**
     * Initializing, waiting for Wi-Fi
     */
    WIFI_NOT_INITIALIZED {
        // The base onAttached may already have changed WIFI_NOT_INITIALIZED to WIFI_ENABLED, so
        // attaching usually starts the connection at once.
        @Override public void onAttached(ConnectionContext context) {
            super.onAttached(context);
            // Example: attaching while Wi-Fi is still WIFI_NOT_INITIALIZED makes the base set
            // WIFI_ENABLED, so this branch starts a connection.
            if (context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo( "Bluetooth and Wi-Fi enabled -> Start Connection");
                context.setState(BLUETOOTH_CONNECTING);
                // This start checks neither permissions nor the Bluetooth state, unlike the
                // DISCONNECTED path of BLUETOOTH_NOT_PAIRED and BLUETOOTH_DISABLED.
                context.startConnection();
            } else if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                // A disabled Wi-Fi waits in WIFI_DISABLED, whose onMessage starts the connection
                // once Wi-Fi returns.
                context.setState(WIFI_DISABLED);
            }
        }

        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.BT_DISCONNECTED;
        }

        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            // There is no DISCONNECTED or CONNECTED case, so those updates only change the tracked
            // Bluetooth state and the machine keeps waiting.
            switch (state) {
                case DISABLED:
                    context.setState(BLUETOOTH_DISABLED);
                    break;
                case NOT_PAIRED:
                    context.setState(BLUETOOTH_NOT_PAIRED);
                    break;
            }
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        // No Wi-Fi handler of this state moves the machine on. It leaves WIFI_NOT_INITIALIZED
        // through onAttached or a Bluetooth DISABLED or NOT_PAIRED update.
        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry Initialization");
                    context.initializeWifi();
                }
            }
        }
    },

    /**
     * Initializing, wait until Wi-Fi is enabled
     */
    WIFI_DISABLED {
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_DISABLED;
        }

        // The state moves to WIFI_NOT_INITIALIZED before initialization, so a busy-adapter error
        // is retried by that state's handler.
        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.setState(WIFI_NOT_INITIALIZED);
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            // Example: Wi-Fi was WIFI_DISABLED and a DISCONNECTED event arrives, so the base sets
            // WIFI_ENABLED and the check below starts a connection. A DISABLED event just keeps
            // the tracked state at WIFI_DISABLED.
            super.onMessage(context, event, errorCode);
            // The base handler turns DISCONNECTED into WIFI_ENABLED only when Wi-Fi was disabled.
            // This check therefore catches that same transition and starts connecting.
            if (event == WifiEvent.DISCONNECTED && context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo( "Bluetooth and Wi-Fi enabled -> Start Connection");
                context.setState(BLUETOOTH_CONNECTING);
                // As in WIFI_NOT_INITIALIZED, this start checks neither permissions nor the
                // Bluetooth state.
                context.startConnection();
            }
        }

        @Override public void onUpdate(ConnectionContext context, ConnectionState state,
                ConnectionFailure failure) {
            super.onUpdate(context, state, failure);
            switch (state) {
                case DISABLED:
                    context.setState(BLUETOOTH_DISABLED);
                    break;
                case NOT_PAIRED:
                    context.setState(BLUETOOTH_NOT_PAIRED);
                    break;
            }
        }
    },

    /**
     * The system alert window permission is not granted.
     */
    SYSTEM_ALERT_WINDOW_PERMISSION_NOT_GRANTED {
        // Like the location states below, this one has no onUpdate override. Bluetooth updates
        // only change the tracked Bluetooth state, and no handler in this enum leaves the state.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.SYSTEM_WINDOW_PERMISSION_MISSING;
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry initialization");
                    context.initializeWifi();
                }
            }
        }
    },

    /**
     * The location service is not enabled.
     */
    LOCATION_ACCESS_NOT_ENABLED {
        // Only the Wi-Fi adapter recovery runs in this state; Bluetooth updates reach the base
        // bookkeeping alone.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.LOCATION_ACCESS_DISABLED;
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry initialization");
                    context.initializeWifi();
                }
            }
        }
    },

    /**
     * The required location permission is not granted.
     */
    LOCATION_PERMISSION_NOT_GRANTED {
        // Entered from the DISCONNECTED path of BLUETOOTH_NOT_PAIRED or BLUETOOTH_DISABLED when
        // the alert window permission is granted but location is not.
        @Override public ConnectivityState getConnectivityState() {
            return ConnectivityState.LOCATION_PERMISSION_MISSING;
        }

        @Override public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning( "Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }

        @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
                if (event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                    context.logWarning( "Wi-Fi adapter initialization failed -> Retry initialization");
                    context.initializeWifi();
                }
            }
        }
    };

    /**
     * Default for every state: on attach, an uninitialized Wi-Fi counts as enabled.
     */
    @Override public void onAttached(ConnectionContext context) {
        if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
            context.setWifiState(WifiState.WIFI_ENABLED);
        }
    }

    /**
     * No constant overrides this, so leaving a state needs no cleanup.
     */
    @Override public void onDetached(ConnectionContext context) {
        // Nothing to do
    }

    /**
     * Base handler that tracks the Bluetooth state. Constants that override onUpdate call it first
     * so their decisions see the updated value.
     */
    @Override public void onUpdate(ConnectionContext context, ConnectionState connectionState,
            ConnectionFailure failure) {
        // CONNECTED and any other update fall to default and leave the tracked Bluetooth state as
        // it was.
        switch (connectionState) {
            case DISABLED:
                context.setBluetoothState(BluetoothState.BT_DISABLED);
                break;
            case NOT_PAIRED:
                context.setBluetoothState(BluetoothState.BT_NOT_PAIRED);
                break;
            case DISCONNECTED:
                // A disconnect with a failure leaves the Bluetooth state unchanged.
                if (failure == null) {
                    // Disconnected without failure, so Bluetooth counts as paired again
                    if (context.getBluetoothState() == BluetoothState.BT_DISABLED ||
                            context.getBluetoothState() == BluetoothState.BT_NOT_PAIRED) {
                        // Example: a tracked BT_NOT_PAIRED plus DISCONNECTED with no failure gives
                        // BT_PAIRED. The same disconnect with TIMEOUT keeps BT_NOT_PAIRED, and a
                        // tracked BT_PAIRED stays as it is.
                        context.setBluetoothState(BluetoothState.BT_PAIRED);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when the Wi-Fi adapter is closed. Constants call this first so the retry logic sees
     * WIFI_NOT_INITIALIZED.
     */
    @Override public void onReady(ConnectionContext context) {
        // Runs for every state, so whichever state is active, a closed adapter is recorded as
        // uninitialized before any retry.
        context.setWifiState(WifiState.WIFI_NOT_INITIALIZED);
    }

    /**
     * Events other than DISABLED and DISCONNECTED do not change the Wi-Fi state.
     */
    @Override public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
        // ERROR events change nothing here; the busy-adapter retry in the constants handles them.
        switch (event) {
            case DISABLED:
                context.setWifiState(WifiState.WIFI_DISABLED);
                break;
            case DISCONNECTED:
                // DISCONNECTED means Wi-Fi is back only after it was disabled. In any other state
                // it is ignored.
                if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                    context.setWifiState(WifiState.WIFI_ENABLED);
                }
                break;
        }
    }

    /**
     * No constant overrides onTouch or onKey, so touch and key messages are ignored in every
     * state.
     */
    @Override public void onTouch(ConnectionContext context, ConnectionMessage message) {
        // Nothing to do
    }

    @Override public void onKey(ConnectionContext context, ConnectionState2 keyEvent) {
        // Nothing to do
    }
}
