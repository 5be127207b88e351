package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

/**
 * Enumeration class that holds all available states in Wi-Fi connection process together with the
 * behavior of the current state.
 * <p>
 * This behavior could be special for the current state and is provided in the {@link
 * ConnectionListener} functions that receive the state context and some additional information to
 * handle.
 */
public enum WifiConnectionState implements ConnectionListener {
    /**
     * Indicates that the Wi-Fi is disconnected.
     */
    WIFI_DISCONNECTED {
        // The base handler runs first to update the stored Wi-Fi state before this state reacts.
        @Override
        public void onMessage(ConnectionContext context, WifiEvent event,
                              WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            // Only a busy adapter during initialization is retried; every other error keeps this
            // state unchanged.
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED && event == WifiEvent.ERROR &&
                    errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry initialization");
                context.initializeWifi();
            }
            // ignore other events
        }

        @Override
        public void onUpdate(ConnectionContext context, ConnectionState state,
                             ConnectionFailure failure) {
            // A null failure means an orderly disconnect, which does not cause a restart.
            if (state == ConnectionState.DISCONNECTED && failure != null) {
                context.logWarning("Bluetooth connection was dropped before Wi-Fi could be requested -> "
                        + "Retry whole connection");
                context.onConnectionClosedErroneously();
            }
            // handle only disconnect, ignore others
        }

        @Override
        public void onReady(ConnectionContext context) {
            // The base handler resets the Wi-Fi state to not initialized before re-initializing.
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.initializeWifi();
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_DISCONNECTED;
        }
    },
    /**
     * Indicates a Wi-Fi error.
     */
    WIFI_ERROR {
        @Override
        public void onMessage(ConnectionContext context, WifiEvent event, WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED
                    && event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry initialization");
                context.initializeWifi();
            }
            // ignore other events
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.initializeWifi();
        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.ERROR;
        }
    },
    /**
     * Indicates that the Wi-Fi connection was requested.
     * <p>
     * In this state the Wi-Fi process waits for the credentials and reacts on the Wi-Fi events.
     */
    WIFI_REQUESTED {
        @Override
        public void onDetached(ConnectionContext context) {
            // Only once the credentials are received does the connection start; while Wi-Fi is off
            // the process waits in WIFI_DISABLED, and in other states it does nothing.
            switch (context.getWifiState()) {
                case WIFI_ENABLED:
                    context.logInfo("Wi-Fi credentials received -> Connect to Wi-Fi");
                    context.setState(WIFI_CONNECTING);
                    context.startWifiConnection();
                    break;
                case WIFI_DISABLED:
                    context.logInfo("Wi-Fi credentials received -> Wait for Wi-Fi enabled");
                    context.setState(WIFI_DISABLED);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onMessage(ConnectionContext context,
                              WifiEvent event, WifiErrorCode errorCode) {
            // The base handler runs first, so DISCONNECTED and DISABLED events update the Wi-Fi
            // state here.
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED &&
                    event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry initialization");
                context.initializeWifi();
            }
            // ignore other events
        }

        @Override
        public void onUpdate(ConnectionContext context, ConnectionState state,
                             ConnectionFailure failure) {
            if (state == ConnectionState.DISCONNECTED && failure != null) {
                context.logWarning("Bluetooth connection was dropped before Wi-Fi could be requested -> "
                        + "Retry whole connection");
                context.onConnectionClosedErroneously();
            }
            // handle only disconnect, ignore others
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry whole connection as we have to request credentials again");
            // Credentials are tied to the request, so losing the adapter here sends the process
            // back to disconnected, notifies listeners and then re-initializes.
            context.setState(WIFI_DISCONNECTED);
            context.onWifiDisconnected();
            context.initializeWifi();

        }

        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }
    },
    /**
     * Indicates that the Wi-Fi process connects to the Wi-Fi network.
     * <p>
     * In this state the Wi-Fi process reacts on the Wi-Fi events to get a result.
     */
    WIFI_CONNECTING {
        @Override
        public void onMessage(ConnectionContext context,
                              WifiEvent event,
                              WifiErrorCode errorCode) {
            // The base handler is not called, so the stored Wi-Fi state is not updated from these
            // events in this state.
            switch (event) {
                case CONNECTED:
                    context.logInfo("Wi-Fi connected");
                    context.setState(WIFI_CONNECTED);
                    context.onWifiConnectedNoArgs();
                    break;
                case DISABLED:
                case TIMEOUT:
                case ERROR:
                    // Any failure while connecting drops to disconnected, and a new connection
                    // will need fresh credentials.
                    context.logWarning("Wi-Fi connection failed -> Retry whole connection as we have to request credentials again");
                    context.setState(WIFI_DISCONNECTED);
                    context.onWifiDisconnected();
                    break;
                default:
                    // ignore other events
                    break;
            }
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry whole connection as we have to request credentials again");
            context.setState(WIFI_DISCONNECTED);
            context.onWifiDisconnected();
            context.initializeWifi();
        }



        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }
    },
    /**
     * Indicates that a Wi-Fi connection is active.
     * <p>
     * In this state the Wi-Fi process reacts on Wi-Fi events that report a connection drop.
     */
    WIFI_CONNECTED {
        @Override
        public void onMessage(ConnectionContext context,
                              WifiEvent event,
                              WifiErrorCode errorCode) {
            switch (event) {
                case DISCONNECTED:
                case DISABLED:
                case ERROR:
                    context.logWarning("Wi-Fi disconnected "
                            + "-> Retry whole connection as we have to request credentials again");
                    context.setState(WIFI_DISCONNECTED);
                    context.onWifiDisconnected();
                    break;
                default:
                    // ignore other events
                    break;
            }
        }

        // Overrides the default with an empty body, so Bluetooth updates have no effect while
        // connected.
        @Override
        public void onUpdate(ConnectionContext context, ConnectionState state,
                             ConnectionFailure failure) {
            // not needed in this state
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry whole connection as we have to request credentials again");
            context.setState(WIFI_DISCONNECTED);
            context.onWifiDisconnected();
            context.initializeWifi();
        }



        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.CONNECTED;
        }
    },
    /**
     * Indicates that the Wi-Fi adapter is not initialized yet.
     * <p>
     * In this state the Wi-Fi process waits for the adapter and then requests the Wi-Fi connection or
     * waits for Wi-Fi to be enabled.
     */
    WIFI_NOT_INITIALIZED {
        @Override
        public void onAttached(ConnectionContext context) {
            super.onAttached(context);
            // Relies on the base handler having set an uninitialized state to enabled, so after a
            // first attach the process moves straight to requesting Wi-Fi.
            if (context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo("Wi-Fi enabled -> Request Wi-Fi connection");
                context.setState(WIFI_REQUESTED);
                context.requestWifiConnection();
            } else if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                context.logInfo("Wi-Fi disabled -> Wait Wi-Fi enabled again");
                context.setState(WIFI_DISABLED);
            }
        }

        @Override
        public void onMessage(ConnectionContext context, WifiEvent event,
                              WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED
                    && event == WifiEvent.ERROR && errorCode == WifiErrorCode.ADAPTER_BUSY) {
                context.logWarning("Wi-Fi adapter initialization failed -> Retry initialization");
                context.initializeWifi();
            }
            // ignore other events
        }

        @Override
        public void onUpdate(ConnectionContext context, ConnectionState state,
                             ConnectionFailure failure) {
            if (state == ConnectionState.DISCONNECTED && failure != null) {
                context.logWarning("Bluetooth connection was dropped before Wi-Fi could be requested -> "
                        + "Retry whole connection");
                context.onConnectionClosedErroneously();
            }
            // handle only disconnect, ignore others
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.initializeWifi();
        }



        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_CONNECTING;
        }
    },
    /**
     * Indicates that the Wi-Fi is disabled and not able to establish a Wi-Fi connection, yet.
     * <p>
     * In this state the Wi-Fi process monitoring the Wi-Fi events to update its status to one of
     * the other states.
     */
    WIFI_DISABLED {
        @Override
        public void onMessage(ConnectionContext context, WifiEvent event,
                              WifiErrorCode errorCode) {
            super.onMessage(context, event, errorCode);
            // A DISCONNECTED event with Wi-Fi enabled means Wi-Fi was switched back on; the
            // credentials are already held, so it connects directly.
            if (event == WifiEvent.DISCONNECTED && context.getWifiState() == WifiState.WIFI_ENABLED) {
                context.logInfo("Wi-Fi enabled -> Start Wi-Fi connection with credentials");
                context.setState(WIFI_CONNECTING);
                context.startWifiConnection();
            }
        }

        @Override
        public void onReady(ConnectionContext context) {
            super.onReady(context);
            context.logWarning("Wi-Fi adapter closed -> Retry initialization");
            context.setState(WIFI_DISCONNECTED);
            context.onWifiDisconnected();
            context.initializeWifi();
        }



        @Override
        public ConnectivityState getConnectivityState() {
            return ConnectivityState.WLAN_DISABLED;
        }

    };

    @Override
    public void onAttached(ConnectionContext context) {
        // An attach with an uninitialized adapter assumes Wi-Fi is enabled.
        if (context.getWifiState() == WifiState.WIFI_NOT_INITIALIZED) {
            context.setWifiState(WifiState.WIFI_ENABLED);
        }
    }

    @Override
    public void onDetached(ConnectionContext context) {
        // not needed by default
    }

    @Override
    public void onMessage(ConnectionContext context,
                          WifiEvent event,
                          WifiErrorCode errorCode) {
        switch (event) {
            case DISCONNECTED:
                // DISCONNECTED after DISABLED is taken as Wi-Fi being switched back on.
                if (context.getWifiState() == WifiState.WIFI_DISABLED) {
                    context.setWifiState(WifiState.WIFI_ENABLED);
                }
                break;
            case DISABLED:
                context.setWifiState(WifiState.WIFI_DISABLED);
                break;
            default:
                // ignore other events
                break;
        }
    }

    @Override
    public void onUpdate(ConnectionContext context,
                         ConnectionState state,
                         ConnectionFailure failure) {
        // not needed by default
    }

    @Override
    public void onTouch(ConnectionContext context, ConnectionMessage message) {
        // ignore touch events
    }

    @Override
    public void onKey(ConnectionContext context, ConnectionState2 connectionState) {
        // ignore key events
    }

    @Override
    public void onReady(ConnectionContext context) {
        // Every state's onReady calls this first, so the Wi-Fi state is reset before any
        // re-initialization.
        context.setWifiState(WifiState.WIFI_NOT_INITIALIZED);
    }


}
