/*
 * Owns at most one LaunchRequest, whose source is the device connection, and ties it to the
 * current protocol stack from MySpinStackProxy, with the MySpinService as event delegate. The
 * constructor registers this object as the proxy's stack-change listener, and each stack change is
 * rewired on the handler's thread. A caller creates a request, may enrich it from intent extras,
 * then starts it. stopConnection detaches the delegate, disconnects and drops the request, so
 * another createConnectionRequest is needed before the next startConnection.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bosch.myspin.serverimpl.service.MySpinService;

public class MySpinConnectionManager implements MySpinStackProxy.StackChangeListener {
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.ConnLifecycle;
    /**
     * Null until createConnectionRequest and again after stopConnection; a request counts as
     * usable only while its source is also non-null.
     */
    private LaunchRequest connectionRequest;
    private Handler handler;
    private MySpinService mySpinService;

    public MySpinConnectionManager(MySpinService hmi, Handler handler) {
        if (hmi == null) {
            throw new RuntimeException("mySpinService and mySpinStack must not be null!!");
        }
        this.mySpinService = hmi;
        this.handler = handler;
        // From here on every stack swap in the proxy is reported to onStackChanged.
        MySpinStackProxy.getInstance().setStackChangeListener(this);
    }

    @Override
    public void onStackChanged(final HmiCallbacks callbacks) {
        // Posted rather than run inline, so the delegate and transmitter are swapped on the
        // handler's thread, not the thread reporting the change.
        this.handler.post(new Runnable() {
            public void run() {
                Logger2.logDebug(MySpinConnectionManager.LOG_CATEGORY, "MySpinConnectionManager/handleNewProtocolStack");
                callbacks.setEventDelegate(MySpinConnectionManager.this.mySpinService);
                if (MySpinConnectionManager.this.hasValidConnectionRequest()) {
                    // An existing connection source is pointed at the new stack's connection
                    // callback, so data keeps flowing after the swap without restarting the
                    // connection.
                    MySpinConnectionManager.this.connectionRequest.getSource().setDataTransmitter(callbacks.getConnectionCallback());
                }
            }
        });
    }

    public void createConnectionRequest(RequestSource deviceConnector) {
        if (deviceConnector != null) {
            if (hasValidConnectionRequest()) {
                Logger2.logDebug(LOG_CATEGORY, "MySpinConnectionManager/createConnectionRequest, hasValidConnectionRequest !");
                // The previous source is disconnected with false before it is replaced, so two
                // sources are never left running side by side.
                this.connectionRequest.getSource().disconnect(false);
            }
            this.connectionRequest = new LaunchRequest(deviceConnector);
            return;
        }
        throw new IllegalArgumentException("deviceConnector must not be null!");
    }

    public LaunchRequest getConnectionRequest() {
        return this.connectionRequest;
    }

    boolean hasValidConnectionRequest() {
        return (this.connectionRequest == null || this.connectionRequest.getSource() == null) ? false : true;
    }

    public boolean startConnection() {
        if (!hasValidConnectionRequest()) {
            Logger2.logWarning(LOG_CATEGORY, "MySpinConnectionManager/startConnection: invalid Connection");
            return false;
        }
        // The delegate is set on the current stack before the start attempt, so it is in place
        // even on the already-running and failure paths.
        MySpinStackProxy.getInstance().getCurrentStack().setEventDelegate(this.mySpinService);
        Logger2.logDebug(LOG_CATEGORY, "MySpinConnectionManager/startConnection [ " + this.connectionRequest.getSource().getConnectionType() + " ]");
        try {
            if (this.connectionRequest.getSource().isRunning()) {
                Logger2.logInfo(LOG_CATEGORY, "MySpinConnectionManager/startConnection,  connection is already running: " + this.connectionRequest.getSource().getConnectionType());
                return true;
            }
            // Returns the source's own start result. An IllegalArgumentException from start is
            // turned into false below.
            return this.connectionRequest.getSource().start(MySpinStackProxy.getInstance().getCurrentStack().getConnectionCallback());
        } catch (IllegalArgumentException e) {
            Logger2.logError(LOG_CATEGORY, "MySpinConnectionManager/startConnection, unable to start connection !");
            return false;
        }
    }

    public void stopConnection(boolean clearServiceStarterRequest) {
        Logger2.logDebug(LOG_CATEGORY, "MySpinConnectionManager/stopConnection()");
        // The delegate is cleared first, so the stack stops forwarding events even when there is
        // no request to disconnect.
        MySpinStackProxy.getInstance().getCurrentStack().setEventDelegate(null);
        if (hasValidConnectionRequest()) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinConnectionManager/stopConnection [ " + this.connectionRequest.getSource().getConnectionType() + " ]");
            this.connectionRequest.getSource().disconnect(clearServiceStarterRequest);
            this.connectionRequest.setSource(null);
        }
        this.connectionRequest = null;
    }

    /**
     * Only acts when a request exists and the establish-connection extra carries the matching
     * action; each optional extra overwrites its value on the request only if its key is present.
     */
    public void handleIntentExtras(Bundle extras) {
        if (extras != null && this.connectionRequest != null) {
            String action = extras.getString("com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION");
            if (action != null && action.equals("com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION")) {
                if (extras.containsKey("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")) {
                    this.connectionRequest.setIntent((Intent) extras.getParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT"));
                }
                if (extras.containsKey("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION")) {
                    this.connectionRequest.setTargetName(extras.getString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION"));
                }
            }
        }
    }
}
