/*
 * Receives the head-unit session's state changes, errors and messages, and supplies the phone
 * state on request.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Told by {@link BtConnection} about the session with the head unit.
 */
public interface IviCallback {
    PhoneState getPhoneState();

    void onIviConnectionStateChanged(ConnectionState state, ConnectionFailure failure);

    void onError(ConnectionState2 error);

    void onConnectionMessage(ConnectionMessage message);
}
