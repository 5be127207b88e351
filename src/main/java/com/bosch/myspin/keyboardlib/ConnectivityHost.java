/*
 * Callback contract between a connection context and its host. Requests to the head unit declare
 * the Bluetooth-disabled, not-paired and server exceptions, plus request failures where an answer
 * can be refused. Wi-Fi preparation and socket steps declare their own exceptions. Notification
 * methods return nothing and throw no checked exception, so a caller has nothing to handle after
 * reporting a change.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.wlan.ConnectivityState;

/**
 * Host of a connection: carries out the Bluetooth, IVI and Wi-Fi requests of a {@link ConnectionContext} and
 * receives its connectivity changes.
 */
public interface ConnectivityHost {

    /**
     * Only this method declares WlanException, so a failed Wi-Fi preparation is kept apart from
     * failed head-unit requests.
     */
    void prepareWlan() throws WlanException;

    IviInfo getIviInfo() throws BluetoothDisabledException, NotPairedException, ServerException;

    void connectToIvi(int displayNumber)
            throws IviAlreadyConnectedException, NotPairedException, ProtocolException, BluetoothDisabledException;

    void startWlan();

    void requestWifiConnection(String instanceId) throws BluetoothDisabledException, NotPairedException,
            ServerException, KeyboardNamedBase, RequestFailedException;

    void onWifiConnectionStateChanged(WifiConnectionState wifiState);

    boolean isLocationEnabled();

    void updatePhoneState(PhoneState phoneState)
            throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException;

    void openConnection(String ssid, int port) throws InvalidMessageException;

    /**
     * Takes one of the five ConnectionFailureReason values and can fail the same ways as the other
     * head-unit requests.
     */
    void sendError(ConnectionFailureReason reason)
            throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException;

    void onStopped();

    boolean isPermissionMissing();

    void requestWlanState()
            throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException;

    /**
     * Like openConnection, this declares only InvalidMessageException, not the Bluetooth or
     * pairing failures.
     */
    void connectToNetwork(String ssid, String instanceId, String password, long timeout)
            throws InvalidMessageException;

    void onStateChanged(ConnectivityState state);

    void disconnect();

    void onFinished();

    boolean isLocationPermissionGranted();
}
