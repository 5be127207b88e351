/*
 * Serves as the HMI callback target while the connection's handshake runs. The constructor
 * registers a protocol handler and a timeout detector with the ConnectionHandler. When the
 * connection is established, the handler is started and the timer armed. The first protocol
 * version from the IVI stops the timer, resets the handler and is passed to the HandshakeListener.
 * A timeout or a closed connection instead tells the current event delegate that the device
 * disconnected, not by the user. All other HMI operations only log and return a neutral value.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

public class HandshakeStack implements ProtocolHandler.ProtocolListener, TimeoutDetector.TimeoutListener, HmiCallbacks {


    private final static Logger2.LogCategory logCategory = Logger2.LogCategory.MySpinProtocol;
    /**
     * Read and written only under this object's lock, through notifyDisconnect and
     * setEventDelegate; while null, disconnect notifications are dropped.
     */
    private IviEventListener eventDelegate;
    private final HandshakeListener listener;
    private final ProtocolHandler protocolHandler;
    private final TimeoutDetector timeoutTimer;

    /**
     * Returned by getConnectionCallback; it reads the connection field only when called, so it can
     * be declared before that field is assigned in the constructor.
     */
    private final ConnectionCallback handshakeCallbacks = new ConnectionCallback() {
        @Override
        public void onConnectionClosed() {
            Logger2.logInfo(logCategory, "MySpinHandshakeStack/onConnectionClosed");
            // The handler is reset before the delegate hears of the disconnect, and the timer is
            // stopped last.
            protocolHandler.reset();
            notifyDisconnect(false);
            stopTimeout();
        }

        @Override
        public ConnectionCallback.Receiver onConnectionEstablished(ConnectionCallback.Handle handshakeRequest, boolean deviceInformationChanged) {
            Logger2.logInfo(logCategory, "MySpinHandshakeStack/onConnectionEstablished");
            protocolHandler.start();
            // The timer is armed right after the handler starts, so it bounds the wait for the
            // IVI's protocol version.
            startTimeout();
            // The same ConnectionHandler object is returned as the receiver for both new and
            // resumed connections.
            return connection;
        }

        @Override
        public ConnectionCallback.Receiver onConnectionResumed(ConnectionCallback.Handle request, boolean couldTryAgain) {
            // A resumed connection re-arms the timer but does not start the protocol handler
            // again.
            startTimeout();
            return connection;
        }
        private void startTimeout() {
            HandshakeStack.this.timeoutTimer.start(true);
        }
    };
    private final ConnectionHandler connection;

    /**
     * The listener notified if the protocol version has been received, or for the handshake
     * finished status.
     */
    public interface HandshakeListener {
        /**
         * Called when protocol version has been received from IVI.
         *
         * @param protocolVersionInfo The version information received from IVI.
         */
        void onProtocolVersion(ProtocolHeader protocolVersionInfo);

        /**
         * Called if the handshake process has finished.
         */
        void onHandshakeFinished();
    }

    public HandshakeStack(final HandshakeListener listener, ConnectionHandler connection) {
        this.listener = listener;
        // Built with this stack as its listener, so its expiry calls onTimeout.
        timeoutTimer = new TimeoutDetector(this, 5000);
        protocolHandler = new ProtocolHandler(this);
        this.connection = connection;
        // Hands the protocol handler and the timer to the connection once, at construction.
        connection.register(protocolHandler, timeoutTimer);
    }

    /**
     * This is synchronized with setEventDelegate, so the delegate cannot be swapped while it is
     * being notified.
     */
    private synchronized void notifyDisconnect(final boolean disconnectedByUser) {
        if (eventDelegate != null) {
            // The delegate is called while the lock is held, so a concurrent setEventDelegate
            // waits until this returns.
            eventDelegate.onDeviceDisconnected(disconnectedByUser);
        }
    }

    @Override
    public void onProtocolVersion(ProtocolHeader versionInfo) {
        Logger2.logInfo(logCategory, "MySpinHandshakeStack/Received protocol version from IVI :" + versionInfo);
        // Stopping the timer first keeps a late timeout from reporting a disconnect once the
        // version has arrived.
        stopTimeout();
        // The handler is reset before the listener is told, so the listener sees it in its reset
        // state.
        protocolHandler.reset();
        listener.onProtocolVersion(versionInfo);
    }

    private void stopTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.stop();
        }
    }

    @Override
    public void onTimeout() {
        // A timeout is reported as a disconnect not caused by the user; the timer and the handler
        // are left as they are.
        notifyDisconnect(false);
    }

    @Override
    public ConnectionCallback getConnectionCallback() {
        return handshakeCallbacks;
    }

    @Override
    public void initiateNavigationByLocation(double longitude, double latitude, String description) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override
    public void sendOemData(int tag, byte[] data) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendOemData is not supported during handshake");
    }

    @Override
    public void sendBluetoothInformation(String bluetoothAddress) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/sendBluetoothInformation is not supported during the handshake is performed!");
    }

    @Override
    public void sendAudioFocusRequest(final int requestId, final int focusType, final int purpose) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendAudioFocusRequest is not supported during handshake");
    }

    @Override
    public void sendVoiceControlResign(final int status) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/sendVoiceControlResign is called while handshake is running!");
    }

    @Override
    public void sendStartStopOemData(final boolean start) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendStartStopOemData is not supported during handshake");
    }

    @Override
    public void sendAppLaunchStatus(final String appId, final LaunchResult status){
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendAppLaunchStatus is not supported during handshake");
    }

    @Override
    public void sendAppIcon(final IconData icon) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendAppIcon is not supported during handshake");
    }

    @Override
    public void setPttAvailability(final boolean available) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/setPttAvailability is not supported during the handshake is performed!");
    }

    @Override
    public void sendVoiceControlRequest(final int request) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/sendVoiceControlRequest is called while handshake is running!");
    }

    @Override
    public void releaseScreen(final int screenId) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/releaseScreen not supported during handshake");
    }

    @Override
    public Point getMaxScreenSize() {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/getMaxScreenSize not supported during handshake");
        // Callers get a zero size while the handshake runs.
        return new Point(0, 0);
    }

    @Override
    public void sendWhitelist(final List<AppInformation2> whitelist) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendWhitelist is not supported during handshake");
    }

    @Override
    public void sendVehicleDataFilter(final ArrayList<VehicleDataContainer> vehicleDataFilterList) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendVehicleDataFilter is not supported during handshake");
    }

    @Override
    public void sendLauncherAppState(final int launcherState) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/sendLauncherAppState is not supported during handshake");
    }

    @Override
    public void initiateNavigationByAddress(final Placemark3 placemark, final String description) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override
    public void disconnect(final boolean intendedByUser) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/disconnect is not supported during the handshake is performed!");
    }

    @Override
    public boolean hasNavigationCapability() {
        Logger2.logError(logCategory, "MySpinHandshakeStack/hasNavigationCapability is not supported during the handshake is performed!");
        // No navigation capability is reported during the handshake.
        return false;
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger2.logError(logCategory, "MySpinHandshakeStack/handlePhoneCallEnds is not supported during the handshake is performed!");
    }

    @Override
    public void initiatePhoneCall(final String phoneNumber, final String contactName) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/initiatePhoneCall is not supported during the handshake is performed!");
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger2.logError(logCategory, "MySpinHandshakeStack/handlePhoneCallBegins is not supported during the handshake is performed!");
    }

    @Override
    public String getEventTypeString(int eventType) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/getEventTypeString is not supported during the handshake is performed!");
        // An empty string is returned for any event type.
        return "";
    }

    @Override
    public int handleKeyEvent(final int action, final int keyCode) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/handleKeyEvent is not supported during the handshake is performed!");
        // Every key event gets -1.
        return -1;
    }

    @Override
    public void setMySpinConnected(final boolean connected) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/setMySpinConnected is not supported during the handshake is performed!");
    }

    @Override
    public void setAppConnected(final boolean connected, final int screenId) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/setAppConnected is not supported during the handshake is performed!");
    }

    @Override
    public void requestScreen(final int screenId, final Rect bounds) {
        Logger2.logWarning(logCategory, "MySpinHandshakeStack/requestScreen not supported during handshake");
    }

    @Override
    public Bundle getMySpinClientDataBundle(int screenId) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/getMySpinClientDataBundle is called while handshake is running!");
        // A fresh empty Bundle is returned, so callers never receive null.
        return new Bundle();
    }

    @Override
    public void sendFrame(int screenId, byte[] data, int compression) {
        Logger2.logError(logCategory, "MySpinHandshakeStack/sendFrame is not supported during the handshake is performed!");
    }

    @Override
    public synchronized void setEventDelegate(IviEventListener delegate) {
        // Setting the same delegate again only logs a warning; a different one, including null,
        // replaces it.
        if (this.eventDelegate == delegate) {
            Logger2.logWarning(logCategory, "MySpinHandshakeStack/Listening for this EventDelegate already started! [" + delegate + "]");
            return;
        }
        eventDelegate = delegate;
        // Clearing with null is silent; only a non-null delegate is logged, with its hash.
        if (delegate != null) {
            Logger2.logInfo(logCategory, "MySpinHandshakeStack/registerForEvents [hash=" + delegate.hashCode() + "]");
        }
    }
}
