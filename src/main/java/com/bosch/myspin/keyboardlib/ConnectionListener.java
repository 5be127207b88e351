/*
 * Callback contract for a connection's lifecycle: attach, ready, state updates with a failure
 * value, and detach, plus touch, key and Wi-Fi messages, each given the ConnectionContext
 * involved. Implementers also report the current connectivity state.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

public interface ConnectionListener {

    ConnectivityState getConnectivityState();
    
    void onReady(ConnectionContext context);

    void onTouch(ConnectionContext context,
            ConnectionMessage message);

    void onDetached(ConnectionContext context);

    void onUpdate(ConnectionContext context, ConnectionState state,
            ConnectionFailure failure);

    void onAttached(ConnectionContext context);

    void onMessage(ConnectionContext context, WifiEvent event,
            WifiErrorCode errorCode);

    void onKey(ConnectionContext context, ConnectionState2 state);

}
