/*
 * Drives the Wi-Fi side of a connection as a state machine. Each constant reacts to callbacks from
 * a ConnectionContext, which holds both the current constant (setState) and a separate adapter
 * state (getWifiState and setWifiState). The shared methods after the constants keep the adapter
 * state current and handle fatal IVI or Bluetooth failures in every constant. An overriding
 * constant calls super first, then picks its next constant from the updated adapter state. The
 * normal path runs WIFI_NOT_INITIALIZED, WIFI_IVI_NOT_READY, WIFI_REQUESTED, WIFI_CONNECTING and
 * WIFI_CONNECTED, and most failures drop back to WIFI_IVI_NOT_READY with a new startConnection.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

/**
 * The different states that represent the current status of the current used WiFi connection.
 */
public enum WifiConnectionStateV3 implements ConnectionListener {

    /**
     * State that gets used after a fatal error dropped the whole connection
     *
     * The Wi-Fi adapter gets initialized again when it was closed or busy
     */
    WIFI_DISCONNECTED {
        // Entered from the shared onKey and onUpdate after a fatal failure. None of this
        // constant's own handlers choose another constant, so it stays WIFI_DISCONNECTED while the
        // adapter is retried.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            // Runs the shared handler first so the Wi-Fi state is updated before the busy-adapter
            // check below reads it.
            super.onMessage(context, reason, errorCode);

            // Only a busy adapter during initialization triggers a retry here; other errors leave
            // the state unchanged.
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED && reason == WifiEvent.ERROR
                    && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                // The adapter state is WIFI_NOT_INITIALIZED after the shared onReady, and stops
                // being so once an attach or a DISABLED event changes it. Only a busy error inside
                // that window is retried. No count is kept, so each such report calls
                // initializeWifi again.
                context.logWarning("Wi-Fi adapter initialization failed -> Retry Initialization");
                context.initializeWifi();
            }
        }

        // Reports WLAN_DISCONNECTED. WIFI_ERROR has the same handlers and differs only by
        // reporting ERROR.
        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_DISCONNECTED;
        }

        @Override
        public void onReady(final ConnectionContext context) {
            // The shared handler resets the Wi-Fi state to not initialized before the adapter is
            // reinitialized.
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry Initialization");
            // The state stays WIFI_DISCONNECTED during reinitialization; only the adapter is
            // restarted.
            context.initializeWifi();
        }
    },

    /**
     * State that represents a Wi-Fi connection error
     *
     * The Wi-Fi adapter gets initialized again when it was closed or busy
     */
    WIFI_ERROR {
        // Handles events like WIFI_DISCONNECTED, with the same busy-adapter retry and
        // closed-adapter reinitialization, and likewise never picks another constant itself.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            super.onMessage(context, reason, errorCode);

            // Same busy-adapter retry rule as in WIFI_DISCONNECTED; other errors are ignored in
            // this state.
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED && reason == WifiEvent.ERROR
                    && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry Initialization");
                context.initializeWifi();
            }
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.ERROR;
        }

        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry Initialization");
            context.initializeWifi();
        }
    },

    /**
     * State where we wait for the IVI app to get up and running
     *
     * In this state we cannot yet be sure what the status of the WiFi adapter is
     */
    WIFI_IVI_NOT_READY {
        // Waits for the IVI. Adapter events other than DISABLED only update the adapter state
        // through super and keep this constant.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            // The shared handler has already recorded WIFI_DISABLED in the context when reason is
            // DISABLED.
            super.onMessage(context, reason, errorCode);

            // if the wifi is disabled -> wait until it becomes enabled again
            if (reason == WifiEvent.DISABLED) {
                context.logInfo("Wi-Fi disabled -> Wait for enable");
                context.setState(WIFI_DISABLED);
            }
        }

        // READY is the only message acted on here, and the next constant follows the adapter state
        // kept by the shared handlers.
        @Override
        public void onTouch(final ConnectionContext context, final ConnectionMessage message) {
            super.onTouch(context, message);
            switch (message) {
                case READY:
                    // No other Wi-Fi state is handled, so an unlisted value leaves this state
                    // unchanged while the IVI is ready.
                    switch (context.getWifiState()) {
                        case WIFI_ENABLED:
                            context.logInfo("IVI is READY -> Request Connection");
                            // The state is set before requestConnection so any callback raised by
                            // the request is handled by WIFI_REQUESTED.
                            context.setState(WIFI_REQUESTED);
                            context.requestWifiConnection();
                            break;
                        // These case labels are WifiState values, while the setState argument is
                        // this enum's constant of the same name.
                        case WIFI_NOT_INITIALIZED:
                            context.logInfo("IVI is READY -> Wait for Wi-Fi enabled");
                            // The IVI is known to be ready, but the connection is only requested
                            // later through WIFI_NOT_INITIALIZED and the restart path.
                            context.setState(WIFI_NOT_INITIALIZED);
                            break;
                        // From WIFI_DISABLED, a later DISCONNECTED event, which the shared handler
                        // turns into WIFI_ENABLED, leads back to this constant through
                        // startConnection. A new READY from the IVI is then needed.
                        case WIFI_DISABLED:
                            context.logInfo("IVI is READY -> Wait for Wi-Fi enabled");
                            context.setState(WIFI_DISABLED);
                            break;
                    }
                    break;
            }
        }

        // WIFI_NOT_INITIALIZED, WIFI_IVI_NOT_READY, WIFI_REQUESTED and WIFI_CONNECTING all report
        // WLAN_CONNECTING, so the ConnectivityState alone does not tell these steps apart.
        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }

        // WIFI_DISCONNECTED, WIFI_ERROR, WIFI_NOT_INITIALIZED and WIFI_DISABLED keep their
        // constant when the adapter closes. This constant, WIFI_REQUESTED, WIFI_CONNECTING and
        // WIFI_CONNECTED instead fall back to WIFI_NOT_INITIALIZED.
        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            // Move to WIFI_NOT_INITIALIZED before reinitializing so the later attach event is
            // handled by that state.
            context.setState(WIFI_NOT_INITIALIZED);
            context.initializeWifi();
        }
    },

    /**
     * State where we patiently wait for the WiFi credentials from the IVI app
     *
     * In this state we know the IVI app is up and running
     */
    WIFI_REQUESTED {
        // Only WIFI_REQUESTED overrides onDetached. Every other constant ignores it through the
        // empty shared default.
        @Override
        public void onDetached(final ConnectionContext context) {
            // Detached means the credentials arrived; the next step depends on whether the adapter
            // can connect right now.
            super.onDetached(context);

            switch (context.getWifiState()) {
                case WIFI_ENABLED:
                    context.logInfo("Wi-Fi credentials received -> Connect to Wi-Fi");
                    // The state is set before connectToWifi so the resulting CONNECTED or ERROR
                    // event reaches WIFI_CONNECTING.
                    context.setState(WIFI_CONNECTING);
                    context.startWifiConnection();
                    break;
                // With the adapter not ready, the received credentials are not used here. The way
                // back runs through WIFI_NOT_INITIALIZED or WIFI_DISABLED, then
                // WIFI_IVI_NOT_READY, where the next READY issues a new requestWifiConnection.
                case WIFI_NOT_INITIALIZED:
                    context.logInfo("Wi-Fi credentials received -> Wait for Wi-Fi enabled");
                    context.setState(WIFI_NOT_INITIALIZED);
                    break;
                case WIFI_DISABLED:
                    context.logInfo("Wi-Fi credentials received -> Wait for Wi-Fi enabled");
                    context.setState(WIFI_DISABLED);
                    break;
            }
        }

        // Events other than DISABLED, ERROR and TIMEOUT included, leave this constant waiting for
        // the credentials.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            super.onMessage(context, reason, errorCode);

            // if the wifi is disabled -> wait until it becomes enabled again
            if (reason == WifiEvent.DISABLED) {
                context.logInfo("Wi-Fi disabled -> Wait for enable and retry");
                context.setState(WIFI_DISABLED);
            }
        }

        @Override
        public void onTouch(final ConnectionContext context, final ConnectionMessage message) {
            super.onTouch(context, message);

            // A READY that arrives while waiting is ignored, so requestWifiConnection is not
            // repeated.
            if (message == ConnectionMessage.DISABLED) {
                context.logInfo("IVI turned DISABLED -> Wait for READY");
                // Dropping back here means a new READY from the IVI is needed before credentials
                // are requested again.
                context.setState(WIFI_IVI_NOT_READY);
            }
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }

        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.setState(WIFI_NOT_INITIALIZED);
            context.initializeWifi();
        }
    },

    /**
     * State to patiently wait for the WiFi connection being established
     *
     * In this state we know that the WiFi credentials from the IVI app is available
     */
    WIFI_CONNECTING {
        // Entered just before startWifiConnection. The adapter's answer decides between
        // WIFI_CONNECTED, WIFI_DISABLED and a restart from WIFI_IVI_NOT_READY.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {

            super.onMessage(context, reason, errorCode);

            // CONNECTED, DISABLED, ERROR and TIMEOUT are the only reasons handled; any other event
            // leaves the state unchanged.
            switch (reason) {
                case CONNECTED:
                    context.logInfo("Wi-Fi connection established");
                    // The state changes before onWifiConnected so anything it triggers already
                    // sees WIFI_CONNECTED.
                    context.setState(WIFI_CONNECTED);
                    context.onWifiConnectedNoArgs();
                    break;
                case DISABLED:
                    context.logWarning("Wi-Fi disabled -> Wait for enable and retry");
                    context.setState(WIFI_DISABLED);
                    break;
                case ERROR:

                    // A null error code is ignored here; without it no failure is reported and the
                    // connection is not restarted.
                    if (errorCode != null) {
                        // Error codes not listed below report no failure, but the connection is
                        // still restarted.
                        switch (errorCode) {
                            case WRONG_PEER:
                                context.logWarning("Wi-Fi connected to wrong peer -> Retry connection");
                                context.onMessageReceived(ConnectionFailureReason.WRONG_WLAN);
                                break;
                            case CONNECT_ERROR:
                                context.logWarning("Wi-Fi credentials were wrong -> Retry connection");
                                context.onMessageReceived(ConnectionFailureReason.UNAUTHORISED);
                                break;
                            case ADAPTER_BUSY:
                            case DISCOVERY_NOT_STARTED:
                            case DISCOVERY_NOT_STOPPED:
                                context.logWarning("Wi-Fi connection failed due to an error -> Retry connection");
                                context.onMessageReceived(ConnectionFailureReason.INTERNAL);
                                break;
                        }
                        // Every non-null error restarts the sequence from waiting for the IVI; the
                        // state is set before startConnection.
                        context.setState(WIFI_IVI_NOT_READY);
                        // Example: ERROR with CONNECT_ERROR reports UNAUTHORISED, sets
                        // WIFI_IVI_NOT_READY and calls startConnection. The next READY from the
                        // IVI then requests credentials again.
                        context.startConnection();
                    }
                    break;
                // Here the failure is reported after the state change. In the ERROR branch it is
                // the reverse: onMessageReceived runs while still in WIFI_CONNECTING.
                case TIMEOUT:
                    context.logWarning("Wi-Fi connection reached timeout -> Retry connection");
                    // The state is set before startConnection so events raised by the restart are
                    // handled by WIFI_IVI_NOT_READY.
                    context.setState(WIFI_IVI_NOT_READY);
                    context.onMessageReceived(ConnectionFailureReason.TIMEOUT);
                    context.startConnection();
                    break;
            }
        }

        // An IVI DISABLED drops the attempt without calling startConnection or reporting a
        // failure. A later READY then requests credentials again from WIFI_IVI_NOT_READY.
        @Override
        public void onTouch(final ConnectionContext context, final ConnectionMessage message) {
            super.onTouch(context, message);

            if (message == ConnectionMessage.DISABLED) {
                context.logInfo("IVI turned DISABLED -> Wait for READY");
                context.setState(WIFI_IVI_NOT_READY);
            }
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }

        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.setState(WIFI_NOT_INITIALIZED);
            context.initializeWifi();
        }
    },

    /**
     * State where the WiFi connection is established
     *
     * When the Wi-Fi connection drops or runs into an error, the connection is started over.
     */
    WIFI_CONNECTED {
        // CONNECTED and TIMEOUT are ignored here, so only DISCONNECTED, DISABLED and ERROR end the
        // established connection.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            super.onMessage(context, reason, errorCode);

            switch (reason) {
                case DISCONNECTED:
                    context.logWarning("Wi-Fi disconnected -> Retry connection");
                    // A dropped link starts the sequence over from waiting for the IVI and counts
                    // as an internal failure.
                    context.setState(WIFI_IVI_NOT_READY);
                    context.onMessageReceived(ConnectionFailureReason.INTERNAL);
                    context.startConnection();
                    break;
                case DISABLED:
                    context.logWarning("Wi-Fi disabled -> Retry connection");
                    // No restart here; WIFI_DISABLED restarts the connection once the adapter
                    // reports DISCONNECTED while enabled.
                    context.setState(WIFI_DISABLED);
                    break;
                case ERROR:
                    // Only ADAPTER_BUSY reports a failure, but every non-null error restarts the
                    // connection; a null code is ignored.
                    if (errorCode != null) {
                        switch (errorCode) {
                            case ADAPTER_BUSY:
                                context.logWarning("Wi-Fi failed due to an error -> Retry connection");
                                context.onMessageReceived(ConnectionFailureReason.INTERNAL);
                                break;
                        }
                        context.setState(WIFI_IVI_NOT_READY);
                        context.startConnection();
                    }
                    break;
            }
        }

        // This is the only constant that reports CONNECTED.
        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.CONNECTED;
        }

        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.setState(WIFI_NOT_INITIALIZED);
            context.initializeWifi();
        }
    },

    /**
     * State to patiently wait for the WiFi adapter to initialize
     */
    WIFI_NOT_INITIALIZED {
        @Override
        public void onAttached(final ConnectionContext context) {
            // The shared handler first turns a not-initialized Wi-Fi state into enabled, so the
            // first branch normally applies.
            super.onAttached(context);

            // Example: an attach with adapter state WIFI_NOT_INITIALIZED becomes WIFI_ENABLED in
            // super, and this branch runs. An adapter state set to WIFI_DISABLED earlier survives
            // super and takes the else branch.
            if (context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo("Wi-Fi enabled -> Wait for IVI to be READY");
                context.setState(WIFI_IVI_NOT_READY);
                // The state is set before startConnection so the IVI READY message is handled by
                // WIFI_IVI_NOT_READY.
                context.startConnection();

            } else if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                context.logInfo("Wi-Fi disabled -> Wait Wi-Fi enabled again");
                context.setState(WIFI_DISABLED);
            }
        }

        // Apart from the busy retry, events here only update the adapter state. A DISABLED
        // recorded now decides which branch onAttached takes.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            super.onMessage(context, reason, errorCode);

            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED && reason == WifiEvent.ERROR
                    && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry");
                context.initializeWifi();
            }
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }

        // The constant stays WIFI_NOT_INITIALIZED, so the attach that follows reinitialization is
        // handled by onAttached above.
        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.initializeWifi();
        }
    },

    /**
     * State to patiently wait that the WiFi adapter will get enabled
     */
    WIFI_DISABLED {
        // Events other than DISCONNECTED leave this constant unchanged. CONNECTED, ERROR and
        // TIMEOUT change nothing, and another DISABLED only records WIFI_DISABLED again.
        @Override
        public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
            super.onMessage(context, reason, errorCode);

            // A DISCONNECTED event sets the context to enabled in the shared handler, which is the
            // signal that Wi-Fi is back.
            if (reason == WifiEvent.DISCONNECTED && context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo("Wi-Fi enabled -> Start Connection");
                context.setState(WIFI_IVI_NOT_READY);
                context.startConnection();
            }
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_DISABLED;
        }

        // The constant stays WIFI_DISABLED. A later attach runs only the shared onAttached, which
        // sets the adapter state to WIFI_ENABLED, and the connection then starts on the next
        // DISCONNECTED event.
        @Override
        public void onReady(final ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.initializeWifi();
        }
    };

    /**
     * Defaults shared by all states; a state that overrides one calls super first so the Wi-Fi
     * state stays current.
     */
    @Override
    public void onDetached(final ConnectionContext context) {
    }

    /**
     * Runs in every constant. Only WIFI_NOT_INITIALIZED adds its own transition after it, so
     * elsewhere an attach only updates the adapter state.
     */
    @Override
    public void onAttached(final ConnectionContext context) {
        // Attaching completes initialization, so a not-initialized adapter is treated as enabled.
        if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
            context.setWifiState(WifiState.WIFI_ENABLED);
        }
    }

    /**
     * Keeps the adapter state in step with adapter events. Only DISCONNECTED and DISABLED change
     * it, and the other reasons pass through so the calling constant decides. The switch
     * dereferences reason, so a null reason throws NullPointerException before any handling
     * specific to a constant.
     */
    @Override
    public void onMessage(final ConnectionContext context, final WifiEvent reason, final WifiErrorCode errorCode) {
        switch (reason) {
            case ERROR:
                break;
            case CONNECTED:
                break;
            case DISCONNECTED:
                // A DISCONNECTED event while disabled means the adapter is available again.
                if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                    context.setWifiState(WifiState.WIFI_ENABLED);
                }
                break;
            case TIMEOUT:
                break;
            case DISABLED:
                context.setWifiState(WifiState.WIFI_DISABLED);
                break;
        }
    }

    /**
     * Ignores IVI messages by default. Only WIFI_IVI_NOT_READY, WIFI_REQUESTED and WIFI_CONNECTING
     * react to them.
     */
    @Override
    public void onTouch(final ConnectionContext context, final ConnectionMessage message) {
    }

    /**
     * No constant overrides this, so a fatal key from the IVI moves every constant, WIFI_CONNECTED
     * included, to WIFI_DISCONNECTED. A null key throws NullPointerException in the switch.
     */
    @Override
    public void onKey(final ConnectionContext context, final ConnectionState2 key) {
        // Only INTERNAL and UNKNOWN are fatal; other keys are ignored.
        switch (key) {
            case INTERNAL:
            case UNKNOWN:
                context.logWarning("Fatal: Received error from IVI -> Retry whole connection");
                // The state is set before onConnectionClosedErroneously, so anything that callback
                // triggers is handled by WIFI_DISCONNECTED.
                context.setState(WIFI_DISCONNECTED);
                context.onConnectionClosedErroneously();
                break;
        }
    }

    /**
     * No constant overrides this, so the check applies in every state. Any ConnectionState other
     * than DISCONNECTED is ignored, whatever the failure.
     */
    @Override
    public void onUpdate(final ConnectionContext context, final ConnectionState state,
            final ConnectionFailure failure) {

        // A normal CLOSE, or a disconnect with no failure, does not retry the whole connection.
        if (state == ConnectionState.DISCONNECTED && failure != null && failure != ConnectionFailure.CLOSE) {
            context.logWarning("Fatal: Base Bluetooth connection dropped -> Retry whole connection");
            context.setState(WIFI_DISCONNECTED);
            context.onConnectionClosedErroneously();
        }
    }

    /**
     * All seven constants override onReady and call this first. The adapter state is therefore
     * WIFI_NOT_INITIALIZED whenever they call initializeWifi, which is what the busy-adapter
     * checks in onMessage look for.
     */
    @Override
    public void onReady(final ConnectionContext context) {
        // A closed adapter always starts over as not initialized; the overriding states then
        // reinitialize it.
        context.setWifiState(WifiState.WIFI_NOT_INITIALIZED);
    }
}
