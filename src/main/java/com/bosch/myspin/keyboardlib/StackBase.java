package com.bosch.myspin.keyboardlib;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for all specific MySPIN communication stacks.
 */
public abstract class StackBase<C extends BaseClientPacket> implements HmiCallbacks, TimeoutDetector.TimeoutListener, AbstractAppTransitionHandler.TransitionListener {

    /**
     * Message handler to manage the heartbeat messages.
     */
    protected class HeartbeatHandler implements Handler.Callback {

        /**
         * HeartbeatHandler timeout in milliseconds.
         */
        private static final int HEARTBEAT_TIMEOUT_MS = 500;
        /**
         * Flag if a message is already pending.
         */
        boolean messagePending = false;
        /**
         * Flag if the heartbeat protocol is currently running.
         */
        boolean running = false;

        /**
         * Start, stop and tick all arrive on the heartbeat thread, so the flags here are only
         * touched from that thread.
         */
        @Override
        public boolean handleMessage(final Message msg) {
            boolean result = false;
            switch (msg.what) {
                case MSG_START_HEARTBEAT:
                    Logger2.logInfo(logCategory, "MySpinStackBase/MSG_START_HEARTBEAT");
                    this.running = true;
                    // Every start restarts the counter at 1, so the first heartbeat after a
                    // (re)start is always sent with 1.
                    heartbeatCounter.set(1);
                    // messagePending keeps a repeated start from queueing a second tick chain,
                    // which would double the send rate.
                    if (!this.messagePending) {
                        heartbeatThread.sendEmptyMessage(MSG_HEARTBEAT);
                        this.messagePending = true;
                    }
                    break;
                case MSG_STOP_HEARTBEAT:
                    Logger2.logInfo(logCategory, "MySpinStackBase/MSG_STOP_HEARTBEAT");
                    // Stop only clears the flag; a pending tick still arrives, sees running false,
                    // and ends the chain without rescheduling.
                    this.running = false;
                    break;
                case MSG_HEARTBEAT:
                    this.messagePending = false;
                    if (this.running) {
                        // The current value is sent before the increment, so the counter goes 1,
                        // 2, 3 on successive ticks.
                        sendHeartbeat(heartbeatCounter.get());
                        onHeartbeatTimeout();
                        heartbeatCounter.getAndIncrement();
                        // next message
                        heartbeatThread.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_TIMEOUT_MS);
                        this.messagePending = true;
                        result = true;
                    }
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * Handler timeout message to send a heartbeat package.
     */
    private static final int MSG_HEARTBEAT = 2;
    /**
     * Handler timeout message to start heartbeat package sending.
     */
    private static final int MSG_START_HEARTBEAT = 1;
    /**
     * Handler timeout message to stop heartbeat package sending.
     */
    private static final int MSG_STOP_HEARTBEAT = 0;

    /**
     * Heartbeat timeout in milliseconds.
     */
    private static final int HEARTBEAT_TIMEOUT_MS = 2000;

    /**
     * Display interface responsible for screen-property related transactions.
     */
    protected C display;

    /**
     * Handles all activities/commands related to the connection port, incoming and outgoing.
     */
    protected ConnectionCallback.Handle connectionHandle;

    /**
     * Protocol independent handler for the connection establishment.
     */
    protected ConnectionHandler connectionHandler;

    /**
     * Interface to communicate with the application layer.
     */
    protected volatile IviEventListener eventDelegate;

    /**
     * For management of the data sending thread of the MySPIN stack
     */
    protected final FrameScheduler transmitterThread;

    /**
     * Counter sent with each heartbeat.
     */
    protected final AtomicInteger heartbeatCounter = new AtomicInteger();
    /**
     * MSpinStackBase internal logging category.
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.MySpinProtocol;
    /**
     * Extras passed to the event delegate, holding the IVI protocol version.
     */
    protected final Bundle extras;
    /**
     * Heartbeat thread.
     */
    protected FrameScheduler heartbeatThread;
    /**
     * Stack state.
     */
    protected StateMachineBase connectionState;
    /**
     * Flag to remember if the stack is suspended or not.
     */
    protected boolean suspended;

    /**
     * Heartbeat time out observer.
     */
    protected final TimeoutDetector heartBeat;

    /**
     * This is required to be non-null by the constructor and is told when the connection closes.
     */
    private HandshakeStack.HandshakeListener protocolHandler;

    /**
     * Class responsible for handling the low level communication part
     */
    protected AbstractAppTransitionHandler protocolController;

    /**
     * Data cache for application commands.
     */
    protected NavigationRequestParser messageQueue = new NavigationRequestParser(new DefaultAnalyticsFactory());
    /**
     * Version of the connected MYSPIN-protocol
     */
    private ProtocolHeader protocolVersion;

    /**
     * Listener for connection state.
     */
    protected final ConnectionCallback connectionListener = new ConnectionCallback() {
        @Override
        public void onConnectionClosed() {
            Logger2.logInfo(logCategory, "MySpinStackBase/onConnectionClosed");

            // The state machine is stopped before the listener is notified, and only then is the
            // timeout observer stopped.
            connectionState.stop();
            protocolHandler.onHandshakeFinished();
            stopHeartbeat();
        }

        @Override
        public ConnectionCallback.Receiver onConnectionEstablished(final ConnectionCallback.Handle handle, final boolean ignoreDimmedScreen) {
            Logger2.logInfo(logCategory, "MySpinStackBase/onConnectionEstablished");
            StackBase.this.connectionHandle = handle;
            StackBase.this.connectionState.start();
            startHeartbeat(ignoreDimmedScreen);
            return StackBase.this.connectionHandler;
        }

        @Override
        public ConnectionCallback.Receiver onConnectionResumed(final ConnectionCallback.Handle handle, final boolean ignoreDimmedScreen) {
            Logger2.logInfo(logCategory, "MySpinStackBase/onConnectionResumed");
            StackBase.this.connectionHandle = handle;
            // On resume the state machine is fed the stored protocol version rather than restarted
            // as on a fresh connection.
            StackBase.this.connectionState.resume(protocolVersion);
            startHeartbeat(ignoreDimmedScreen);
            return StackBase.this.connectionHandler;
        }
    };

    /**
     * Starts the heartbeat timeout observer.
     */
    private void startHeartbeat(final boolean ignoreDimmedScreen) {
        this.heartBeat.start(ignoreDimmedScreen);
    }

    /**
     * Stops the heartbeat timeout observer.
     */
    private void stopHeartbeat() {
        this.heartBeat.stop();
    }

    /**
     * @param protocolHandler a connection establishment listener
     * @param protocolVersion the actually used protocol version
     *
     * @exception IllegalArgumentException if {@code protocolHandler} is null.
     */
    protected StackBase(
            final HandshakeStack.HandshakeListener protocolHandler,
            final ProtocolHeader protocolVersion) {
        // The check runs first so that no threads are started for an instance that cannot be
        // built.
        if (null == protocolHandler) {
            throw new IllegalArgumentException("protocolHandler must be not null!");
        }
        this.protocolHandler = protocolHandler;
        this.protocolVersion = protocolVersion;

        extras = new Bundle();
        // This gives, for example, "1.2.0" for major 1, minor 2, patch 0; a null protocolVersion
        // throws here.
        extras.putString("com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION",
                "" + protocolVersion.major + "." + protocolVersion.minor + "."
                        + protocolVersion.build);
        // The observer calls back into this stack when no heartbeat is seen within 2000 ms, unless
        // changed by setHeartbeatInterval.
        heartBeat = new TimeoutDetector(this, HEARTBEAT_TIMEOUT_MS);


        // start up the thread that sends heartbeat messages
        this.heartbeatThread = BackgroundThreads.createWithCallback("mySPIN:HeartBeat", new HeartbeatHandler());
        this.heartbeatThread.start();

        // start up the transmitter
        this.transmitterThread = BackgroundThreads.create("mySPIN:Transmitter");
        this.transmitterThread.removeMessages(TRANSACTION_SEND_DELAY_MS);
        this.transmitterThread.start();
    }

    @Override
    public Bundle getMySpinClientDataBundle(final int screenId) {
        final Bundle bundle = new Bundle();
        bundle.putInt("com.bosch.myspin.clientdata.KEY_LAUNCHER_SDK_VERSION",
                com.bosch.myspin.serversdk.ServerSdk.getSdkVersion());
        return bundle;
    }

    @Override
    public void onTimeout() {
        notifyDisconnect(false);
    }

    @Override
    public ConnectionCallback getConnectionCallback() {
        return this.connectionListener;
    }

    @Override
    public void setAppConnected(final boolean connected, final int screenId) {
        this.protocolController.setFlag(connected, screenId);
    }

    @Override
    public Point getMaxScreenSize() {
        return this.display.getScreenSize();
    }

    /**
     * @return current time in seconds
     */
    protected long getLocalTimeSeconds() {
        final long millis = System.currentTimeMillis();
        // The default time zone offset at this instant, DST included, is added; for example UTC+1
        // adds 3600 seconds.
        return (millis + TimeZone.getDefault().getOffset(millis)) / 1000;
    }

    /**
     * @return current UTC time in seconds
     */
    protected long getUtcTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Sends notification to {@link #eventDelegate} when disconnection takes place.
     *
     * @param disconnectedByHmi passed on to the event delegate
     */
    protected synchronized void notifyDisconnect(final boolean disconnectedByHmi) {
        // The delegate may be cleared at any time; with none registered the disconnect goes
        // unreported.
        if (this.eventDelegate != null) {
            this.eventDelegate.onDeviceDisconnected(disconnectedByHmi);
        }
    }

    /**
     * Passes the extras holding the protocol version to the event delegate.
     */
    protected void sendExtras() {
        // This requires a registered delegate; it has no null check, unlike notifyDisconnect.
        this.eventDelegate.onIviStarted(this.extras);
    }

    /**
     * Sets the timeout value of the heartbeat observer.
     *
     * @param timeoutValue The timeout value in milliseconds
     */
    protected void setHeartbeatInterval(final int timeoutValue) {
        this.heartBeat.setTimeoutValue(timeoutValue);
    }

    /**
     * Sends a heartbeat with the given counter.
     */
    protected abstract void sendHeartbeat(int counter);


    /**
     * Called on each heartbeat tick.
     */
    protected abstract void onHeartbeatTimeout();


    /**
     * Shutdown all threads.
     */
    protected void shutdownThreads() {
        this.transmitterThread.quitSafely();
        // Sending the stop message before quitSafely keeps the heartbeat thread from posting another tick
        // while it is shut down.
        this.heartbeatThread.sendEmptyMessage(MSG_STOP_HEARTBEAT);
        this.heartbeatThread.quitSafely();
    }

    private static final int TRANSACTION_SEND_DELAY_MS = 10;

    /**
     * Register an {@link IviEventListener} implementation to receive events.
     *
     * @param iviEventListener An {@link IviEventListener} implementation to receive MySPIN
     *                         events.
     */
    @Override
    public synchronized void setEventDelegate(final IviEventListener iviEventListener) {
        // Registering the same listener again is ignored with a warning; passing null unregisters
        // the current one.
        if (this.eventDelegate == iviEventListener) {
            Logger2.logWarning(logCategory,
                    "MySpinStackBase/setEventDelegate Listening for this EventDelegate already started! "
                            + "[" + iviEventListener + "]");
            return;
        }
        this.eventDelegate = iviEventListener;
        if (null != iviEventListener) {
            Logger2.logInfo(logCategory,
                    "MySpinStackBase/setEventDelegate RegisterForEvents [hash=" + iviEventListener
                            .hashCode() + "]");
        }
    }

    @Override
    public void disconnect(final boolean intendedByUser) {
        Logger2.logInfo(logCategory, "MySpinStackBase/disconnect, isIntendedByUser=" + intendedByUser);
        // The link is closed before the delegate hears of it, and intendedByUser is passed on as the
        // disconnect-by-HMI flag.
        this.protocolController.disconnect();
        notifyDisconnect(intendedByUser);
    }

    @Override
    public void onStateChanged(AbstractAppTransitionHandler.TransitionEvent event) {
        switch (event) {
            case InactiveEnds:
            case TransitionEnds:
                // Only these two events set suspended; nothing in this class clears it.
                suspended = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void setMySpinConnected(final boolean connected) {
        this.protocolController.setConnected(connected);
    }
}
