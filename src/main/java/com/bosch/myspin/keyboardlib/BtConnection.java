/*
 * Drives a Bluetooth session with an IVI through a state machine. connect() moves from
 * DISCONNECTED to CONNECTING and opens the transport. When the transport listener reports
 * CONNECTED, a detect request is sent (DETECTING); a matching detect response triggers an init
 * request (INITIALIZING), and a valid init response picks a message codec and reaches INITIALIZED.
 * The state, the pending-callback maps, the request ids and the codec are guarded by one lock
 * shared by the listener, the timeout task and the public request methods. Once INITIALIZED,
 * incoming messages go through the negotiated codec to Wi-Fi, WLAN-state and error handlers. Any
 * failure funnels through reset(), which clears pending work, reports DISCONNECTED with a reason,
 * notifies the IVI and disconnects the transport.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Connection handles all communication to the IVI.
 */
public class BtConnection {

    private static final String LOG_TAG = "BT-Connection";

    /**
     * Receives state changes, errors, WLAN states and Wi-Fi results. Its getPhoneState is also
     * read when the IVI asks for the phone's WLAN state.
     */
    private final IviCallback callback;

    /**
     * Single monitor for state transitions, the callback maps, the codec and the request ids. The
     * transport listener, TimeoutTask, reset and the public request methods all synchronize on it,
     * so a transition never interleaves with another.
     */
    private final Object lock = new Object();
    /**
     * Written only through updateState. Volatile so that a read made outside the lock still sees
     * the latest value.
     */
    private volatile BtConnectionState connectionState = BtConnectionState.DISCONNECTED;
    // Reason of connection failure
    private volatile ConnectionFailure stateReason;
    /**
     * Copied from connect() and read once per attempt, when sendDetectionRequest arms TimeoutTask.
     */
    private int timeoutSeconds;
    /**
     * A fresh scheduler is created for each attempt in sendDetectionRequest. It is shut down by
     * handleInitResponse or reset, so a non-null value may already be shut down.
     */
    private ScheduledExecutorService timeoutExecutor;
    /**
     * Wi-Fi mode negotiated in the init response. requestWifiConnection picks its request from it,
     * and dispatchMessage rejects Wi-Fi responses of another mode. It is null before
     * initialization and after reset.
     */
    private WifiConnectionType connectionType;
    /**
     * Random UUID of the outstanding detect request. A detect response carrying another id aborts
     * the attempt.
     */
    private String detectionRequestId;
    /**
     * Random UUID of the init request. Only version 3 init responses are compared against it.
     */
    private String initRequestId;
    /**
     * Stored by beginConnecting and used later by sendInitRequest, which runs from the listener
     * callback rather than from connect().
     */
    private String regionCode;
    /**
     * Built from the init response's customer id and protocol version. getIviInfo returns it only
     * while INITIALIZED.
     */
    private IviInfo iviInfo;
    /**
     * Codec chosen by the init response version: JsonMessageCodec for 3, MessageProtocolV2 for 2.
     * It is null before initialization and after reset, which is why sendPhoneError checks it
     * before serializing.
     */
    private Protocol protocol;
    private final BluetoothTransport transport;
    /**
     * When non-null, it receives timestamped ENTRY and ERROR records from log().
     */
    private ConnectionLogger logger;

    /**
     * Pending WLAN state requests, keyed by the id of the outgoing message. An entry is removed
     * when a response with that id is handled, and all entries are dropped by reset without being
     * called.
     */
    private Map<String, WlanStateCallback> wlanStateCallbacks = new HashMap<>();
    /**
     * Pending Wi-Fi connection requests, keyed by outgoing message id. They are consumed by
     * handleConnectionResponse and dropped unanswered by reset.
     */
    private Map<String, WifiConnectionCallback> wifiConnectionCallbacks = new HashMap<>();

    /**
     * Bridges transport events into this state machine. Both callbacks hold the lock for their
     * whole run, so they are serialized with the public methods and with TimeoutTask.
     */
    private TransportListener transportListener = new TransportListener() {
        @Override
        public void onTransportStateChanged(TransportState transportState, LegacyState reason) {
            synchronized (lock) {

                // Maps the transport's legacy reason to a failure. Only an UNKNOWN failure also
                // makes reset send an UNKNOWN error code to the IVI.
                ConnectionFailure error = StateMapper.toPairingState(reason);
                IviErrorCode code = null;
                if (error == ConnectionFailure.UNKNOWN) {
                    code = IviErrorCode.UNKNOWN;
                }
                // The outer switch is on this connection's state and the inner one on the
                // transport's. Idle states (DISABLED, NOT_PAIRED, DISCONNECTED) just mirror the
                // transport and ignore CONNECTED. Active states tear down through reset first.
                switch (connectionState) {
                    case DISABLED:
                        switch (transportState) {
                            // A transport that reports DISABLED while this connection is already
                            // DISABLED leaves it DISABLED.
                            case DISABLED:
                                setState(BtConnectionState.DISABLED, null);
                                break;
                            case NOT_PAIRED:
                                setState(BtConnectionState.NOT_PAIRED, null);
                                break;
                            case DISCONNECTED:
                                setState(BtConnectionState.DISCONNECTED, null);
                                break;
                            default:
                                break;
                        }
                        break;
                    case NOT_PAIRED:
                        switch (transportState) {
                            case DISABLED:
                                setState(BtConnectionState.DISABLED, null);
                                break;
                            case NOT_PAIRED:
                                setState(BtConnectionState.NOT_PAIRED, null);
                                break;
                            case DISCONNECTED:
                                setState(BtConnectionState.DISCONNECTED, null);
                                break;
                            default:
                                break;
                        }
                        break;
                    case DISCONNECTED:
                        switch (transportState) {
                            case DISABLED:
                                setState(BtConnectionState.DISABLED, null);
                                break;
                            case NOT_PAIRED:
                                setState(BtConnectionState.NOT_PAIRED, null);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Only in CONNECTING does a transport CONNECTED advance the handshake. The
                    // detect request goes out right after the state change.
                    case CONNECTING:
                        switch (transportState) {
                            case DISABLED:
                                // reset first reports DISCONNECTED with the DISABLED failure.
                                // setState then moves to DISABLED with a null reason, so the app
                                // sees two notifications and the final state matches the
                                // transport.
                                reset(ConnectionFailure.DISABLED, null);
                                setState(BtConnectionState.DISABLED, null);
                                break;
                            case NOT_PAIRED:
                                reset(ConnectionFailure.NOT_PAIRED, null);
                                setState(BtConnectionState.NOT_PAIRED, null);
                                break;
                            case DISCONNECTED:
                                // State is left to reset. For example, an unknown legacy reason
                                // gives DISCONNECTED with UNKNOWN as the failure, plus an UNKNOWN
                                // error code sent to the IVI if a codec exists.
                                reset(error, code);
                                break;
                            case CONNECTED:
                                setState(BtConnectionState.CONNECTED, null);
                                sendDetectionRequest();
                                break;
                            default:
                                break;
                        }
                        break;
                    case DETECTING:
                    case INITIALIZING:
                    case CONNECTED:
                    case INITIALIZED:
                        switch (transportState) {
                            // A repeated CONNECTED during the handshake or an established session
                            // changes nothing.
                            case CONNECTED:
                                break;
                            case DISABLED:
                                reset(ConnectionFailure.DISABLED, null);
                                setState(BtConnectionState.DISABLED, null);
                                break;
                            case DISCONNECTED:
                                reset(error, code);
                                break;
                            case NOT_PAIRED:
                                reset(ConnectionFailure.NOT_PAIRED, null);
                                setState(BtConnectionState.NOT_PAIRED, null);
                                break;
                            default:
                                break;
                        }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onMessageReceived(String data) {
            synchronized (lock) {
                logEntry("Incoming message received: "+data);
                switch (connectionState) {
                    case DETECTING:
                        try {
                            ProtocolMessage m = Protocol.parseV2Message(data);
                            // handleDetectResponse also accepts an init response here, so an IVI
                            // that skips detection still completes initialization.
                            handleDetectResponse(m);
                        } catch (MalformedMessageException | MessageStructureException e) {
                            Log.w(LOG_TAG, "Received message "+ data + " couldn't be parsed", e);
                            logError("Initialization response couldn't be parsed: "+e);
                            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
                        }
                        break;
                    case INITIALIZING:
                        try {
                            ProtocolMessage m = Protocol.parseV3InitResponse(data);
                            handleInitResponse(m);
                        } catch (MalformedMessageException | MessageStructureException e) {
                            Log.w(LOG_TAG, "Received message "+ data + " couldn't be parsed", e);
                            logError("Initialization protocol response couldn't be parsed: "+e);
                            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
                        }
                        break;
                    case INITIALIZED:
                        try {
                            ProtocolMessage m = protocol.parse(data);
                            dispatchMessage(m);
                        } catch (MalformedMessageException | MessageStructureException e) {
                            Log.w(LOG_TAG, "Received message "+ data + " couldn't be parsed", e);
                            logError("Received message couldn't be parsed: "+e);
                            reset(ConnectionFailure.UNKNOWN, IviErrorCode.UNKNOWN);
                        } catch (UnknownTypeException e) {
                            Log.w(LOG_TAG, "Unknown message type");
                            sendUnknownTypeMessage(e.getUnknownType());
                            logError("Received message has an unknown type: "+e);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Requires a non-null context and device name; the callback is not checked. The transport's
     * initial state is mirrored. DISABLED or NOT_PAIRED is reported synchronously on the
     * constructing thread because updateState is forced with onCurrentThread. Any other transport
     * state leaves DISCONNECTED and reports nothing.
     */
    public BtConnection(Context context, String deviceName, IviCallback callback) {
        Objects.requireNonNull(context, "Context can't be null.");
        Objects.requireNonNull(deviceName, "Ivi device name can't be null.");
        this.callback = callback;
        transport = new BluetoothTransport(context, deviceName, transportListener);

        switch (transport.getState()) {
            case DISABLED:
                updateState(BtConnectionState.DISABLED, null, true);
                break;
            case NOT_PAIRED:
                updateState(BtConnectionState.NOT_PAIRED, null, true);
                break;
            default:
                break;
        }
    }

    /**
     * Translates an IVI error label. CLOSE and INIT_FAILED end the session through reset, and the
     * other known kinds are only forwarded to the app. A label fromMessage cannot map (null) is
     * ignored.
     */
    private void handleError(String errorMessage) {
        ErrorNotification error = ErrorNotification.fromMessage(errorMessage);
        if (error != null) {
            switch (error) {
                case CLOSE:
                    reset(ConnectionFailure.CLOSE, null);
                    break;
                case INIT_FAILED:
                    synchronized (lock) {
                        reset(ConnectionFailure.INITIALIZATION_FAILED, null);
                    }
                    break;
                case INTERNAL:
                case NOT_CONNECTED:
                case UNKNOWN:
                    notifyError(error);
                    break;
            }
        }
    }

    /**
     * Reads the app's phone state on the main looper thread, then replies under the request's id
     * so the IVI can pair the answer. If the state cannot be mapped to a PhoneStateCode, no reply
     * is sent.
     */
    private void respondWlanStateRequest(final String requestId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PhoneStateCode state = PhoneStateCode.fromStatus(callback.getPhoneState());
                if (state != null) {
                    sendWlanStateResponse(requestId, state);
                }
            }
        });
    }

    /**
     * The pending entry is removed before the label is checked. A response with an unrecognised
     * state therefore still consumes the callback without calling it.
     */
    private void handleWlanStateResponse(String messageId, String phoneState) {
        final WlanStateCallback callback = wlanStateCallbacks.get(messageId);
        wlanStateCallbacks.remove(messageId);

        final WlanStateNotification wlanState = WlanStateNotification.fromLabel(phoneState);
        if (callback != null && wlanState != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onWlanState(wlanState.getLegacyState());
                }
            });

        }
    }

    /**
     * Routes INITIALIZED traffic by message type. A Wi-Fi response of a different kind than the
     * negotiated connectionType aborts with UNKNOWN. For example, if P2P_PIN was negotiated and an
     * AP response arrives, the session is reset. Types not listed here are ignored.
     */
    private void dispatchMessage(final ProtocolMessage message) {
        String data;
        switch (message.getType()) {
            case IVI_UNKNOWN_TYPE_NOTIFICATION:
                data = getStringField(message, MessageField.UNKNOWN_TYPE);
                Log.w(LOG_TAG, "Received 'UnknownType' Notification for: "+ data);
                logEntry("Received unknown type notification for: "+data);
                break;
            case IVI_UNKNOWN_MESSAGE:
                String unknownType = getStringField(message, MessageField.UNKNOWN_TYPE);
                String unknownV2Type = getStringField(message, MessageField.V2_UNKNOWN_VERSION);
                String reason = getStringField(message, MessageField.V2_REASON);
                logEntry("Received unknown version (" + unknownV2Type + ") or (" + unknownType +
                    ") because of " + reason);
                break;
            case IVI_WLAN_AP_CONNECTION_RESPONSE:
                if (connectionType == WifiConnectionType.AP_PSK) {
                    handleConnectionResponse(message);
                } else {
                    Log.w(LOG_TAG, "Wifi Response doesn't match");
                    logError("Wi-Fi Connection type AP doesn't match the initialization.");
                    reset(ConnectionFailure.UNKNOWN, IviErrorCode.UNKNOWN);
                }
                break;
            case IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE:
                if (connectionType == WifiConnectionType.P2P_PBC) {
                    handleConnectionResponse(message);
                } else {
                    Log.w(LOG_TAG, "Wifi Response doesn't match");
                    logError("Wi-Fi Connection type P2P PBC doesn't match the initialization.");
                    reset(ConnectionFailure.UNKNOWN, IviErrorCode.UNKNOWN);
                }
                break;
            case IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE:
                if (connectionType == WifiConnectionType.P2P_PIN) {
                    handleConnectionResponse(message);
                } else {
                    Log.w(LOG_TAG, "Wifi Response doesn't match");
                    logError("Wi-Fi Connection type P2P PIN doesn't match the initialization.");
                    reset(ConnectionFailure.UNKNOWN, IviErrorCode.UNKNOWN);
                }
                break;
            case IVI_WLAN_STATE_RESPONSE:
                // A response without a string state field is dropped here, and its callback stays
                // in the map until reset.
                data = getStringField(message, MessageField.IVI_WLAN_STATE);
                if (data != null) {
                    handleWlanStateResponse(message.getId(), data);
                }
                break;
            case IVI_WLAN_STATE_REQUEST:
                respondWlanStateRequest(message.getId());
                break;
            case IVI_WLAN_STATE_NOTIFICATION:
                data = getStringField(message, MessageField.IVI_WLAN_STATE);
                if (data != null) {
                    notifyWlanState(data);
                }
                break;
            case IVI_ERROR_NOTIFICATION:
                // Only a string IVI_ERROR field is acted on; anything else is silently skipped.
                data = getStringField(message, MessageField.IVI_ERROR);
                if (data != null) {
                    handleError(data);
                }
                break;
            default:
        }
    }

    /**
     * Consumes the pending callback for this id, then extracts the fields for the response type on
     * the main looper. If any field a branch needs is missing or not a string, the callback is
     * never invoked. A response with no pending entry is ignored.
     */
    private void handleConnectionResponse(final ProtocolMessage message) {
        final WifiConnectionCallback callback = wifiConnectionCallbacks.get(message.getId());
        wifiConnectionCallbacks.remove(message.getId());

        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String ssid;
                    String ipAddress;
                    String deviceName;
                    String password;
                    switch (message.getType()) {
                        case IVI_WLAN_AP_CONNECTION_RESPONSE:
                            ssid = getStringField(message, MessageField.SSID);
                            ipAddress = getStringField(message, MessageField.FREQUENCY_BAND);
                            password = getStringField(message, MessageField.PASSWORD);

                            if (ssid != null && ipAddress != null && password != null) {
                                callback.onAccessPointConnection(ssid, ipAddress, password);
                            }
                            break;
                        case IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE:
                            deviceName = getStringField(message, MessageField.DEVICE_NAME);
                            if (deviceName != null) {
                                callback.onP2pPbcConnection(deviceName);
                            }
                            break;
                        case IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE:
                            deviceName = getStringField(message, MessageField.DEVICE_NAME);
                            ipAddress = getStringField(message, MessageField.FREQUENCY_BAND);
                            String pin = getStringField(message, MessageField.PIN);

                            if (deviceName != null && ipAddress != null && pin != null) {
                                callback.onP2pPinConnection(deviceName, ipAddress, pin);
                            }
                            break;
                        default:

                    }

                }
            });
        }
    }

    /**
     * Sends a request to initialize the connection.
     */
    private void sendInitRequest() {
        // Runs while DETECTING after a matching detect response. The state moves to INITIALIZING
        // before sending, so the reply is parsed as an init response. Transport failures are only
        // logged and leave INITIALIZING, so the pending TimeoutTask ends the attempt. A message
        // that cannot be built aborts immediately with INITIALIZATION_FAILED.
        try {
            initRequestId = UUID.randomUUID().toString();
            String initRequest = Protocol.createPhoneInitRequest(initRequestId, regionCode);
            setState(BtConnectionState.INITIALIZING, null);
            transport.send(initRequest, false);
            logEntry("Outgoing message send: "+initRequest);
        } catch (BluetoothDisabledException | NotPairedException | ServerException e) {
            Log.w(LOG_TAG, "Connection Initialization Failed.", e);
            logError("Sending the initialization request failed: "+e);
        } catch (MessageCreationException reason) {
            Log.w(LOG_TAG, "Connection Initialization Failed.", reason);
            logError("Sending the initialization request failed: "+reason);
            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
        }
    }

    /**
     * Returns true only in INITIALIZED. Every other listed state throws an exception that tells
     * the caller why there is no usable session.
     */
    private boolean checkInitialized() throws ServerException, BluetoothDisabledException, NotPairedException {
        synchronized (lock) {
            switch (connectionState) {
                case DISABLED:
                    throw new BluetoothDisabledException("Bluetooth is not enabled.");
                case NOT_PAIRED:
                    throw new NotPairedException("Device is not paired to IVI.");
                case DISCONNECTED:
                case CONNECTING:
                case CONNECTED:
                case DETECTING:
                case INITIALIZING:
                    throw new ServerException("There is no connection to an IVI. "+
                        "Call \"initBtConnection()\" first.");
                case INITIALIZED:
                    return true;
                default:
                    return false;
            }
        }
    }

    private void logEntry(String logEntry) {
        log("ENTRY", logEntry);
    }

    private void logError(String logEntry) {
        log("ERROR", logEntry);
    }

    /**
     * Does nothing without a logger. It builds a new SimpleDateFormat on each call, so no
     * formatter instance is shared between the threads that log.
     */
    private void log(String type, String message) {
        if (logger != null) {
            Calendar date = Calendar.getInstance();
            SimpleDateFormat formatter =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZZZZZ", Locale.getDefault());
            String timeStamp = formatter.format(date.getTime());
            logger.write(timeStamp, type, message);
        }
    }

    /**
     * Used for transitions during normal operation. Notifications are posted to the main looper
     * and happen only when the state or the reason actually changes.
     */
    private void setState(BtConnectionState state, ConnectionFailure reason) {
        updateState(state, reason, false);
    }

    /**
     * Swaps state and reason under the lock and notifies when either changed, or always when
     * onCurrentThread is set. For example, DISCONNECTED/null to DISCONNECTED/TIMEOUT notifies
     * because only the reason differs. notifyStateChange then filters again on the mapped public
     * state.
     */
    private void updateState(BtConnectionState state, ConnectionFailure reason,
        boolean onCurrentThread) {
        synchronized (lock) {
            BtConnectionState old = connectionState;
            ConnectionFailure oldReason = stateReason;
            connectionState = state;
            stateReason = reason;
            if (old != state || oldReason != reason || onCurrentThread) {
                notifyStateChange(old, connectionState, oldReason, stateReason, onCurrentThread);
            }
        }
    }

    /**
     * Runs on the main looper thread from respondWlanStateRequest. If the codec cannot express the
     * response, the request is left unanswered. A message that cannot be built resets with an
     * INTERNAL error.
     */
    private void sendWlanStateResponse(String messageId, PhoneStateCode state) {
        try {
            ProtocolMessage message = protocol.createWlanStateResponse(messageId, state);
            sendMessage(message, false);
        } catch (UnsupportedMessageException e) {
            logEntry("PhoneWlanState not supported by protocol");
        } catch (MessageCreationException e) {
            Log.w(LOG_TAG, "Creating message failed", e);
            logError("Outgoing message could not be created" + e);
            reset(ConnectionFailure.UNKNOWN, IviErrorCode.INTERNAL);
        } catch (BluetoothDisabledException | NotPairedException | ServerException e) {
            Log.w(LOG_TAG, "Sending phone state message failed.", e);
            logError("Sending phone state message failed: "+e);
        }
    }

    /**
     * Serializes with the negotiated codec, so protocol must be set. The outgoing entry is logged
     * only after transport.send returns without throwing.
     */
    private void sendMessage(ProtocolMessage message, boolean onCurrentThread)
        throws BluetoothDisabledException, NotPairedException, ServerException,
        MessageCreationException {

        String encoded = protocol.serialize(message);
        transport.send(encoded, onCurrentThread);
        logEntry("Outgoing message send: "+encoded);
    }

    /**
     * Unlike the other senders, this passes onCurrentThread as true. Without a codec (before
     * initialization or after reset) it only logs, so reset during the handshake sends nothing to
     * the IVI. A codec that lacks error notifications surfaces as UnsupportedRequestException.
     */
    private void sendPhoneError(IviErrorCode error)
        throws ServerException, BluetoothDisabledException, NotPairedException,
        UnsupportedRequestException,
        MessageCreationException{

        try {
            if (protocol != null) {
                ProtocolMessage message = protocol.createErrorNotification(error);
                sendMessage(message, true);
            } else {
                logError("Not initialized yet, " + error + " can't be sent.");
            }
        } catch (UnsupportedMessageException e) {
            throw new UnsupportedRequestException("Sending the Error is not supported");
        }
    }

    /**
     * Answers an unparseable message type. A codec without this notification just logs, while a
     * build failure resets the session with INTERNAL.
     */
    private void sendUnknownTypeMessage(String unknownType) {
        try {
            ProtocolMessage message = protocol.createUnknownTypeNotification(unknownType);
            sendMessage(message, false);
        } catch (UnsupportedMessageException e) {
            logEntry("UnknownType message not supported by protocol");
        } catch (MessageCreationException e) {
            Log.w(LOG_TAG, "Creating message failed", e);
            logError("Outgoing message could not be created" + e);
            reset(ConnectionFailure.UNKNOWN, IviErrorCode.INTERNAL);
        } catch (BluetoothDisabledException | NotPairedException | ServerException e) {
            Log.w(LOG_TAG, "Sending unknown type message failed.", e);
            logError("Sending unknown type message failed: "+e);
        }
    }

    /**
     * Central teardown; it may be entered while the caller already holds the lock. It clears
     * pending callbacks without calling them, stops the timeout and forgets all negotiation data.
     * Then, while the codec still exists, it sends the optional phone error and always attempts a
     * CLOSE notification. Only after that are the codec dropped and the transport disconnected.
     * Send failures are logged, never thrown.
     */
    private void reset(ConnectionFailure result, IviErrorCode phoneError) {
        synchronized (lock) {
            wlanStateCallbacks.clear();
            wifiConnectionCallbacks.clear();

            if (timeoutExecutor != null) {
                timeoutExecutor.shutdownNow();
            }
            regionCode = null;
            detectionRequestId = null;
            initRequestId = null;
            iviInfo = null;
            connectionType = null;

            // DISABLED and NOT_PAIRED are kept as they are. For example, from DETECTING with
            // TIMEOUT this reports DISCONNECTED/TIMEOUT, while from DISABLED nothing changes here.
            if (connectionState != BtConnectionState.DISABLED &&
                connectionState != BtConnectionState.NOT_PAIRED) {
                setState(BtConnectionState.DISCONNECTED, result);
            }

            if (phoneError != null) {
                try {
                    sendPhoneError(phoneError);
                } catch (ServerException | BluetoothDisabledException | NotPairedException | UnsupportedRequestException | MessageCreationException e) {
                    Log.w(LOG_TAG, "Sending \"" + result + "\" to IVI failed.", e);
                    logError("Sending \"" + result + "\" failed " + e);
                }
            }
            try {
                sendPhoneError(IviErrorCode.CLOSE);
            } catch (ServerException | BluetoothDisabledException | NotPairedException | UnsupportedRequestException | MessageCreationException e) {
                Log.w(LOG_TAG, "Sending \"" + IviErrorCode.CLOSE.getLabel() + "\" to IVI failed.", e);
                logError("Sending \"" + IviErrorCode.CLOSE.getLabel() + "\" failed " + e);
            }
            // Cleared only after the notifications, because sendPhoneError needs the codec to
            // serialize them.
            protocol = null;
            transport.disconnect();
        }
    }

    /**
     * Arms TimeoutTask before sending, so one deadline covers detection and initialization
     * together. For example, connect(code, 10) allows 10 seconds from here until
     * handleInitResponse stops the scheduler. Transport failures are only logged, and the timeout
     * then ends the attempt.
     */
    private void sendDetectionRequest() {
        try {
            detectionRequestId = UUID.randomUUID().toString();
            String detectRequest = Protocol.createPhoneDetectRequest(detectionRequestId);
            setState(BtConnectionState.DETECTING, null);
            timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
            TimeoutTask task = new TimeoutTask();
            timeoutExecutor.schedule(task, timeoutSeconds, TimeUnit.SECONDS);

            transport.send(detectRequest, false);
            logEntry("Outgoing message send: "+detectRequest);
        } catch (BluetoothDisabledException | NotPairedException | ServerException e) {
            Log.w(LOG_TAG, "Connection Detection Failed.", e);
            logError("Sending the detection request failed: "+e);
        } catch (MessageCreationException reason) {
            Log.w(LOG_TAG, "Connection Detection Failed.", reason);
            logError("Sending the detection request failed: "+reason);
            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
        }
    }

    /**
     * Clears the stored reason so the CONNECTING notice carries null, then asks the transport to
     * connect. The handshake continues once transportListener reports CONNECTED.
     */
    private void beginConnecting(String regionCode)
            throws IviAlreadyConnectedException, NotPairedException,
        ProtocolException, BluetoothDisabledException {

        this.regionCode = regionCode;
        stateReason = null;
        setState(BtConnectionState.CONNECTING, null);
        transport.connect();
    }

    /**
     * Maps internal states to the public ConnectionState. If two internal states map to the same
     * public state with the same reason, nothing is reported unless forced. A state that maps to
     * null is never reported. When forced, the callback runs on the current thread; otherwise it
     * is posted to the main looper.
     */
    private void notifyStateChange(BtConnectionState oldState, final BtConnectionState newState,
        ConnectionFailure oldFail, final ConnectionFailure newFail, boolean onCurrentThread) {
        final ConnectionState oldLocalState = StateMapper.toConnectionState(oldState);
        final ConnectionState newLocalState = StateMapper.toConnectionState(newState);

        if (newLocalState != null &&
            (oldLocalState != newLocalState || oldFail != newFail || onCurrentThread)) {
            if (onCurrentThread) {
                callback.onIviConnectionStateChanged(newLocalState, newFail);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onIviConnectionStateChanged(newLocalState, newFail);
                    }
                });
            }
        }
    }

    /**
     * Posts onError to the main looper only when the notification maps to a non-null
     * ConnectionState2.
     */
    private void notifyError(final ErrorNotification error) {
        final ConnectionState2 state = error.getConnectionState();
        if (state != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(state);
                }
            });
        }
    }

    /**
     * Handles an unsolicited WLAN state from the IVI. Labels that WlanStateNotification cannot map
     * are dropped.
     */
    private void notifyWlanState(String notifyWlanState) {
        final WlanStateNotification state = WlanStateNotification.fromLabel(notifyWlanState);

        if (state != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionMessage(state.getLegacyState());
                }
            });
        }
    }

    /**
     * Returns null both when the field is absent and when it holds a non-string value, so callers
     * treat a wrong-typed field as missing.
     */
    private String getStringField(ProtocolMessage message, MessageField field) {
        Object stringValue = message.getFields().get(field.getLabel());
        if (stringValue instanceof String) {
            return (String) stringValue;
        } else {
            return null;
        }
    }

    /**
     * A detect response must carry exactly detectionRequestId. An init response is handled as if
     * initialization had been requested. Any other type aborts with INITIALIZATION_FAILED.
     */
    private void handleDetectResponse(final ProtocolMessage message) {

        if (message.getType() == MessageType.IVI_DETECT_RESPONSE) {
            if (message.getId().equals(detectionRequestId)) {
                sendInitRequest();
            } else {
                reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
                logError("Detection failed. Request ID doesn't match response");
            }
        } else if (message.getType() == MessageType.IVI_INIT_RESPONSE) {
            handleInitResponse(message);
        } else {
            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
            logError("Initialization failed. "+MessageType.IVI_UNKNOWN_TYPE_NOTIFICATION.getLabel()+
                " doesn't contain the correct value for the detection or initialization");
        }
    }

    /**
     * Stops the timeout first. It then requires a connection and authentication type that
     * WifiConnectionType.parse accepts, plus a string customer id. The version must be an Integer:
     * 3 also demands that the id match initRequestId and selects JsonMessageCodec, and 2 selects
     * MessageProtocolV2. Any other value, including a missing field left at -1, fails with
     * UNSUPPORTED_PROTOCOL_VERSION.
     */
    private void handleInitResponse(final ProtocolMessage message) {
        if (message.getType() == MessageType.IVI_INIT_RESPONSE) {
            timeoutExecutor.shutdownNow();
            int version = -1;

            Object versionValue = message.getFields().get(MessageField.VERSION.getLabel());
            if (versionValue instanceof Integer) {
                version = (Integer) versionValue;
            }
            String unparsedConnectionType =
                    getStringField(message, MessageField.CONNECTION_TYPE);
            String authenticationType =
                    getStringField(message, MessageField.AUTHENTICATION_TYPE);
            if (unparsedConnectionType != null && authenticationType != null) {
                connectionType = WifiConnectionType.parse(unparsedConnectionType,
                        authenticationType);
            }
            String customerIdResponse =
                    getStringField(message, MessageField.CUSTOMER_ID);
            if (connectionType != null && customerIdResponse != null) {
                if(version == 3 ) {
                    if (message.getId().equals(initRequestId)) {
                        iviInfo = new IviInfo(customerIdResponse, IviInfo.ProtocolVersion.V3);
                        protocol = new JsonMessageCodec();
                        setState(BtConnectionState.INITIALIZED, null);
                    } else {
                        reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
                        logError("Initialization failed. Request ID doesn't match response");
                    }
                } else if (version == 2) {
                    iviInfo = new IviInfo(customerIdResponse, IviInfo.ProtocolVersion.V2);
                    protocol = new MessageProtocolV2();
                    setState(BtConnectionState.INITIALIZED, null);
                } else {
                    reset(ConnectionFailure.UNSUPPORTED_PROTOCOL_VERSION,
                            IviErrorCode.UNSUPPORTED_VERSION);
                    logError("Initialization failed. Protocol version: "+version+" not supported");
                }
            } else {
                // A missing customer id takes precedence. It is reported as INITIALIZATION_FAILED
                // even when the Wi-Fi mode is also missing.
                if (customerIdResponse == null) {
                    reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
                    logError("Initialization failed. No customer ID received.");
                } else {
                    reset(ConnectionFailure.UNSUPPORTED_CONNECTION_OPTIONS, IviErrorCode.INIT_FAILED);
                    logError("Initialization failed. Wi-Fi connection: "+unparsedConnectionType+", "
                        +authenticationType+" not supported");
                }
            }

        } else {
            reset(ConnectionFailure.INITIALIZATION_FAILED, IviErrorCode.INIT_FAILED);
            logError("Initialization failed. "+MessageType.IVI_UNKNOWN_TYPE_NOTIFICATION.getLabel()+
                " doesn't contain the correct value for the detection or initialization");
        }
    }

    /**
     * The message is sent before the callback is registered. Both steps run under the lock that
     * onMessageReceived also takes, so the response cannot be dispatched before its entry exists.
     * If the codec has no such request, the callback gets READY at once on the calling thread.
     */
    public synchronized void requestWlanState(WlanStateCallback callback) throws BluetoothDisabledException, NotPairedException, ServerException, RequestFailedException {
        Objects.requireNonNull(callback, "Callback can't be null.");

        synchronized (lock) {
            if (checkInitialized()) {
                try {
                    ProtocolMessage message = protocol.createWlanStateRequest();
                    sendMessage(message, false);
                    wlanStateCallbacks.put(message.getId(), callback);
                } catch (MessageCreationException e) {
                    Log.w(LOG_TAG, "Creating message failed", e);
                    logError("Outgoing message could not be created" + e);
                    throw new RequestFailedException("Creating the message failed");
                } catch (UnsupportedMessageException e) {
                    callback.onWlanState(ConnectionMessage.READY);
                }
            }
        }
    }

    /**
     * The request kind follows the negotiated connectionType, and the callback is registered under
     * the message id only after a successful send. Transport exceptions from sendMessage propagate
     * to the caller unchanged.
     */
    public synchronized void requestWifiConnection(String ownDeviceName,
        WifiConnectionCallback callback)
        throws BluetoothDisabledException, NotPairedException, ServerException, UnsupportedRequestException,
        RequestFailedException {
        Objects.requireNonNull(ownDeviceName, "Own device name can't be null.");
        Objects.requireNonNull(callback, "Callback can't be null.");

        synchronized (lock) {
            if (checkInitialized() && connectionType != null) {
                try {
                    if (connectionType == WifiConnectionType.P2P_PBC) {
                        ProtocolMessage message = protocol.createP2pPbcRequest(ownDeviceName);
                        sendMessage(message, false);
                        wifiConnectionCallbacks.put(message.getId(), callback);
                    } else if (connectionType == WifiConnectionType.P2P_PIN) {
                        ProtocolMessage message = protocol.createP2pPinRequest();
                        sendMessage(message, false);
                        wifiConnectionCallbacks.put(message.getId(), callback);
                    } else if (connectionType == WifiConnectionType.AP_PSK) {
                        ProtocolMessage message = protocol.createWlanApRequest();
                        sendMessage(message, false);
                        wifiConnectionCallbacks.put(message.getId(), callback);
                    }
                } catch (MessageCreationException e) {
                    Log.w(LOG_TAG, "Creating message failed", e);
                    logError("Outgoing message could not be created" + e);
                    throw new RequestFailedException("Creating the message failed");
                } catch (UnsupportedMessageException e) {
                    throw new UnsupportedRequestException("Requesting a wifi connection is not supported");
                }
            }
        }
    }

    /**
     * Reasons with no IviErrorCode mapping are ignored without error, as is a codec that cannot
     * send error notifications. The send happens synchronously through sendPhoneError.
     */
    public synchronized void sendError(ConnectionFailureReason reason)
        throws BluetoothDisabledException, NotPairedException, ServerException,
        RequestFailedException {

        Objects.requireNonNull(reason, "Error can't be null.");
        synchronized (lock) {
            IviErrorCode error = IviErrorCode.fromFailureReason(reason);
            if (checkInitialized() && error != null) {
                try {
                    sendPhoneError(error);
                } catch (MessageCreationException e) {
                    Log.w(LOG_TAG, "Creating message failed", e);
                    logError("Outgoing message could not be created" + e);
                    throw new RequestFailedException("Creating the message failed");
                } catch (UnsupportedRequestException e) {
                    //Not supported by protocol
                }
            }
        }
    }

    /**
     * Pushes an unsolicited WLAN state notification to the IVI. States with no PhoneStateCode
     * mapping, and codecs without this message, send nothing.
     */
    public synchronized void updatePhoneState(PhoneState state)
        throws BluetoothDisabledException, NotPairedException, ServerException,
        RequestFailedException {
        Objects.requireNonNull(state, "State can't be null.");

        synchronized (lock) {
            PhoneStateCode code = PhoneStateCode.fromStatus(state);
            if (checkInitialized() && code != null) {
                try {
                    ProtocolMessage message = protocol.createWlanStateNotification(code);
                    sendMessage(message, false);
                } catch (MessageCreationException e) {
                    Log.w(LOG_TAG, "Creating message failed", e);
                    logError("Outgoing message could not be created" + e);
                    throw new RequestFailedException("Creating the message failed");
                } catch (UnsupportedMessageException e) {
                    //Not supported by protocol
                }
            }
        }
    }

    /**
     * Connects to the IVI device and initializes the connection. The result is supplied to the
     * {@link IviCallback} that was given to the constructor.
     *
     * @param regionCode  The code of the current region
     * @param timeoutSeconds The timeout in which the connection has to be initialized in seconds.
     * @exception IviAlreadyConnectedException if a connection is already established
     * @exception NotPairedException if the device running this library is not
     * paired to the IVI
     * @exception ProtocolException if a connection attempt is already in progress
     * @exception BluetoothDisabledException if the Bluetooth device is not enabled
     */
    public synchronized void connect(String regionCode, int timeoutSeconds)
        throws IviAlreadyConnectedException, NotPairedException,
            ProtocolException, BluetoothDisabledException {
        // Only DISCONNECTED starts an attempt. Every other state throws an exception that names
        // why a new attempt cannot begin.
        Objects.requireNonNull(regionCode, "Region code can't be null.");

        // The value later becomes the TimeoutTask delay; a zero delay would let the task run as
        // soon as detection starts.
        if (timeoutSeconds <= 0) {
            throw new IllegalArgumentException("The timeout has to be greater than 0");
        }

        synchronized (lock) {
            switch (connectionState) {
                case DISABLED:
                    throw new BluetoothDisabledException("Bluetooth is not enabled.");
                case NOT_PAIRED:
                    throw new NotPairedException("Device is not paired to IVI.");
                case DISCONNECTED:
                    // Stored here but armed only when sendDetectionRequest runs after the
                    // transport connects.
                    this.timeoutSeconds = timeoutSeconds;
                    beginConnecting(regionCode);
                    break;
                case CONNECTING:
                case CONNECTED:
                case DETECTING:
                case INITIALIZING:
                    throw new ProtocolException("There is already a connection being "+
                        "established. To cancel call \"stop\"");
                case INITIALIZED:
                    throw new IviAlreadyConnectedException("There is already a connection established. "+
                        "To stop call \"stop()\"");
            }
        }
    }

    /**
     * Will stop all Bluetooth activity regarding this library.
     */
    public synchronized void disconnect() {
        // Clearing the reason first changes what is reported. For example, if the state is
        // DISCONNECTED with TIMEOUT, reset then sees no change and sends no second DISCONNECTED
        // notice. No error code is sent, but CLOSE is still attempted if a codec exists.
        stateReason = null;
        reset(null, null);
    }

    /**
     * Releases all resources used by this connection.
     */
    public synchronized void release(Context context) {
        // Performs the same teardown as disconnect, then lets the transport free what it holds for
        // this context.
        Objects.requireNonNull(context, "Context can't be null.");
        stateReason = null;
        reset(null, null);
        transport.release(context);
    }

    /**
     * Returns the info only in INITIALIZED; any other state throws through checkInitialized.
     */
    public IviInfo getIviInfo() throws ServerException, NotPairedException,
        BluetoothDisabledException {

        synchronized (lock) {
            if (checkInitialized()) {
                return iviInfo;
            } else {
                return null;
            }
        }
    }

    /**
     * Runs on the scheduler thread. Only DETECTING or INITIALIZING is torn down with TIMEOUT and
     * an INIT_FAILED code, so a late run after INITIALIZED or after reset does nothing.
     */
    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            synchronized (lock) {
                switch (connectionState) {
                    case DETECTING:
                    case INITIALIZING:
                        reset(ConnectionFailure.TIMEOUT, IviErrorCode.INIT_FAILED);
                    default:
                        break;
                }

            }
        }
    }

}
