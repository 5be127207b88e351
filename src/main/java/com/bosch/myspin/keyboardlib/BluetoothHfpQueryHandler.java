/*
 * Relays Bluetooth profile callbacks to a ConnectionStateListener, turning connect and disconnect
 * of the headset profile into CONNECTED and DISCONNECTED; the name-change and query-error
 * callbacks only log. The version and log allow list go to NamedComponent, and the listener is
 * fixed at construction.
 */
package com.bosch.myspin.keyboardlib;

import android.bluetooth.BluetoothProfile;

public class BluetoothHfpQueryHandler extends NamedComponent {

    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }


    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.Connection;

    private final ConnectionStateListener listener;


    public interface ConnectionStateListener {
        void onConnectionStateChanged(ConnectionState state);
    }

    /**
     * The listener is stored as given and called without a null check, so a null listener makes
     * any headset connect or disconnect throw a NullPointerException.
     */
    public BluetoothHfpQueryHandler(String libraryVersion, AllowList logLevel, ConnectionStateListener listener) {
        super(libraryVersion, logLevel);
        this.listener = listener;
    }

    @Override
    public void onBtNameChanged(String newBtName, boolean isBtAdapterEnabled) {
        Logger2.logInfo(logCategory, "BluetoothHfpQueryHandler/onBtNameChanged newBtName: " + newBtName + " isBtAdapterEnabled: " + isBtAdapterEnabled);
    }

    @Override
    public void onBtProfileConnected(int profile) {
        Logger2.logInfo(logCategory, "BluetoothHfpQueryHandler/onBtProfileConnected ( " + profile + " )");
        // Every profile other than BluetoothProfile.HEADSET takes the default branch, so the
        // listener hears nothing about other profiles.
        switch (profile) {
            case BluetoothProfile.HEADSET:
                listener.onConnectionStateChanged(ConnectionState.CONNECTED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBtProfileDisconnected(int profile) {
        Logger2.logInfo(logCategory, "BluetoothHfpQueryHandler/onBtProfileDisconnected ( " + profile + " )");
        switch (profile) {
            case BluetoothProfile.HEADSET:
                listener.onConnectionStateChanged(ConnectionState.DISCONNECTED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryError(int errorType) {
        // Errors are logged only; no state is reported to the listener.
        Logger2.logError(logCategory, "BluetoothHfpQueryHandler/Error while querying bluetooth information. Error type [" + errorType + "]");
    }
}
