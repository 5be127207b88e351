/*
 * Combines the HFP connection state with the latest session response and reports a single response
 * through notifyResponse. The stored response is passed on only while the state is CONNECTED.
 * Otherwise the default pair 0 and 1 is reported. Support info is forwarded unchanged.
 */
package com.bosch.myspin.keyboardlib;

/**
 * This class receives the bluetooth HFP connection state and the HFP action response
 * and forwards them.
 */
class HfpVcResponseHandler extends VoiceControlApi implements BluetoothHfpQueryHandler.ConnectionStateListener {

    /**
     * These starting values equal the default pair reported when not connected, so a report before
     * any session status sends 0 and 1 in either state.
     */
    private int responseValue = 0;
    private int responseCode = 1;
    private BluetoothHfpQueryHandler.ConnectionState connectionState;

    HfpVcResponseHandler(BluetoothHfpQueryHandler.ConnectionState initialConnectionState) {
        connectionState = initialConnectionState;
    }

    @Override
    public void onConnectionStateChanged(BluetoothHfpQueryHandler.ConnectionState newConnectionState) {
        Logger2.logInfo(TAG,
                "HfpVCResponseHandler/onConnectionStateChanged from " + connectionState + " to " + newConnectionState);
        // A repeated report of the same state is ignored, so no duplicate notification is sent.
        if (connectionState != newConnectionState) {
            connectionState = newConnectionState;
            notifyAccordingToState();
        }
    }

    @Override
    public void onSessionStatus(int responseValue, int actionCode) {
        // The values are stored even when not connected. A later change to CONNECTED then reports
        // this last response instead of the defaults.
        this.responseValue = responseValue;
        responseCode = actionCode;
        notifyAccordingToState();
    }

    private void notifyAccordingToState() {
        Logger2.logInfo(TAG, "HfpVCResponseHandler/notifyAccordingToState: " + connectionState);
        if (connectionState == BluetoothHfpQueryHandler.ConnectionState.CONNECTED) {
            notifyResponse(responseValue, responseCode);
        } else {
            // not connected: report the default response
            notifyResponse(0, 1);
        }
    }

    @Override
    public void onSupportInfo(int actionCode, int notificationCallInfo) {
        notifyCallInfo(actionCode, notificationCallInfo);
    }
}
