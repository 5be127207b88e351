package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.ConnectionException2;

/**
 * The actual MySPIN state machine.
 */
public class MySpinStateMachineV20x extends StateMachineBase implements StateMachineControl {
    /**
     * Log category
     */
    private static final Logger2.LogCategory logCategory2 = Logger2.LogCategory.MySpinProtocol;
    /**
     * Current protocol handler
     */
    private ClientDataV20x protocolHandler;
    /**
     * The event listener to broadcast events
     */
    private StateListener<KeyboardPacket, ClientDataV20x> eventListener;
    /**
     * Flag if the client init done packet was received
     */
    private boolean clientInitDone;
    /**
     * Flag if the server init done packet has been sent
     */
    private boolean serverInitDone;

    /**
     * Create a new instance of a MySpin State Machine.
     *
     * @param listener the event listener which should receive the events
     * @throws ConnectionException2 when the listener was null
     */
    MySpinStateMachineV20x(final StateListener<KeyboardPacket, ClientDataV20x> listener)
            throws ConnectionException2 {
        // Every state transition reports through the listener, so null is rejected up front.
        if (listener == null) {
            throw new ConnectionException2("EventListener must not be null!!");
        }
        eventListener = listener;
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/MySPIN Protocol version: 2.0.9");
    }

    /**
     * Enters the runtime state once ClientInitDone was received and ServerInitDone has been sent.
     */
    private void enterRuntimeIfReady() {
        // Runtime needs both ClientInitDone received and ServerInitDone sent; this check runs
        // after either one happens, so their order does not matter.
        if (serverInitDone && clientInitDone) {
            changeState(3);
        }
    }

    /**
     * Change the current state to the specific next state and act corresponding to it.<br/>
     * States: 0 = idle, 1 = handshake, 2 = init, 3 = runtime.
     *
     * @param newState the next state
     */
    private void changeState(final int newState) {

        // The previous state is kept only for the transition log.
        final int prevState = super.state;
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/STATE_CHANGE [" + stateName(prevState) + "] => [" + stateName(newState) + "]");
        state = newState;

        switch (newState) {
            case 0: // idle
            case 1: // handshake
                // Idle and handshake drop the negotiated handler and both init flags so a later
                // session starts clean.
                protocolHandler = null;
                clientInitDone = false;
                serverInitDone = false;
                break;

            case 2: // init
                final PacketServerProtocolAcknowledgeV20x ack = new PacketServerProtocolAcknowledgeV20x();
                ack.status = 1;
                // Entering init first sends ServerProtocolAcknowledge with status 1, then resets
                // the listener.
                eventListener.sendPacket(ack);
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/changeToState, Sent ServerProtocolAcknowledge");
                eventListener.onReset();
                break;

            case 3: // runtime
                // Guard against entering runtime without both init steps.
                if (!clientInitDone || !serverInitDone) {
                    final String format = "Can't change into runtime state before ClientInitDone (%s) was received and ServerInitDone (%s) has been sent";
                    throw new IllegalStateException(String.format(format, clientInitDone, serverInitDone));
                }
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/changeToState, Runtime begin");
                final ClientDataV20x conf = protocolHandler;
                eventListener.onRuntimeBegin(conf);
                break;

            default:
                final String msg = "MySpinStateMachineV20x/Unknown state!";
                Logger2.logWarning(logCategory2, msg);
        }
    }

    /**
     * This method finds out the state of the current state machine and then calls a specific state handler.<br/>
     * The method supports all defined states, the reference is the member variable "state".
     *
     * @param packet The generic packet object
     */
    private void handlePacket(final KeyboardPacket packet) {
        // Packets are dispatched by the current state; in runtime they are passed on unchanged.
        switch (state) {
            case 0: // idle
                reportWrongEventType();
                break;
            case 2: // init
                handleInitPacket(packet);
                break;
            case 1: // handshake
                handleHandshakePacket(packet);
                break;
            case 3: // runtime
                eventListener.handlePacket(packet);
                break;
            default: {
                Logger2.logError(logCategory2, "MySpinStateMachineV20x/STATE NOT DEFINED");
            }
        }
    }

    /**
     * Is the state identified we can handle the incoming packet. The called method will handle one packet type
     * specific and make some work after this.
     *
     * @param packet the incoming keyboard packet
     */
    private void handleHandshakePacket(final KeyboardPacket packet) {

        // 1 = ClientProtocolVersion
        if (packet.getHeader().type == 1) {
            Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInHandshakeState, Received ClientProtocolVersion");
            // The cast relies on packet type 1 being parsed as PacketClientProtocolVersion.
            final PacketClientProtocolVersion protocolVersion = (PacketClientProtocolVersion) packet;

            if (isSupportedVersion(protocolVersion)) {
                protocolHandler = new ClientDataV20x(protocolVersion);
                changeState(2);
            } else {
                // Error code 1 is reported for an unsupported version and the state stays at
                // handshake.
                eventListener.onError(1);
            }
        } else {
            reportWrongEventType();
        }
    }

    /**
     * Is the state identified we can handle the incoming packet. The called method will handle one packet type
     * specific and make some work after this.
     *
     * @param packet the incoming keyboard packet
     */
    private void handleInitPacket(final KeyboardPacket packet) {

        switch (packet.getHeader().type) {
            case 11: // ClientInit
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientInit");
                final PacketClientInitV20x config = (PacketClientInitV20x) packet;
                // protocolHandler is null after a reset; the response is still sent in that case.
                if (protocolHandler != null) {
                    protocolHandler.applyClientInit(config);
                }

                // Answering ClientInit sets serverInitDone, so runtime can follow at once if
                // ClientInitDone already arrived.
                respondToClientInit();
                enterRuntimeIfReady();
                break;

            case 17: // ClientInitDone
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientInitDone");
                final PacketClientInitDone done = (PacketClientInitDone) packet;
                // Only a status of 1 counts; any other status is logged and ignored.
                if (done.status == 1) {
                    clientInitDone = true;
                    enterRuntimeIfReady();
                } else {
                    Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientInitDone is invalid (Successful = Flag.FALSE)");
                }
                break;

            case 69: // ClientSettings
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientSettings");
                eventListener.onInitPacketReceived(packet);
                break;

            case 169: // SetMaxFrameSize
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received SetMaxFrameSize");
                // No null check here, unlike the ClientInit case.
                protocolHandler.applyMaxFrameSize((PacketSetMaxFrameSize) packet);
                break;

            case 61: // ClientVoiceSupportInfo
                Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientVoiceSupportInfo");
                eventListener.onInitPacketReceived(packet);
                break;

            default:
                reportWrongEventType();
        }
    }

    /**
     * Check if the version information (may supported or not) is supported by the current protocol implementation
     *
     * @param versionInfo the current protocol versions
     * @return true=protocol can handle current version, false=version is not supported
     */
    private boolean isSupportedVersion(final PacketClientProtocolVersion versionInfo) {
        // Versions 2.0 and 0.1 are accepted.
        return (versionInfo.protocolVersion.major.unsignedValue() == 2 && versionInfo.protocolVersion.minor.unsignedValue() == 0) ||
                (versionInfo.protocolVersion.major.unsignedValue() == 0 && versionInfo.protocolVersion.minor.unsignedValue() == (byte) 1);
    }

    /**
     * Respond to the client with "ServerInitAcknowledge", "ServerInit" and "ServerInitDone"
     */
    private void respondToClientInit() {
        final PacketServerInitAcknowledgeV20x acknowledge = new PacketServerInitAcknowledgeV20x();
        acknowledge.status = 1;
        eventListener.sendPacket(acknowledge);
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInitAcknowledge");

        final PacketServerInitV20x serverInit = new PacketServerInitV20x();
        serverInit.sessionInfo.header.setValue(1);
        serverInit.sessionInfo.values = new int[1];
        serverInit.sessionInfo.values[0] = 1;
        // Evaluates to 14 (8 | 6).
        serverInit.protocolVersion = 1 << 3 | 6;
        serverInit.audioInfo.setString("Android");
        eventListener.sendPacket(serverInit);
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInit");

        final PacketServerInitDoneV20x lang = new PacketServerInitDoneV20x();
        lang.status = 1;
        eventListener.sendPacket(lang);
        // Set only after all three responses were sent to the listener.
        serverInitDone = true;
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInitDone");
    }

    @Override
    public int processBytes(byte[] bytes, int offset, int length) throws Exception {
        // skip not relevant packets and return now this result
        final KeyboardPacket packet = KeyboardPacket.parse(bytes, offset, length);
        // A null packet consumes no bytes and returns 0.
        if (packet != null) {
            handlePacket(packet);
            // we must return now this read bytes
            return packet.getBodyLength();
        }
        return 0;
    }

    @Override
    public void start() {
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/begin");
        // Starting is only allowed from idle; otherwise error code 2 is reported.
        if (state == 0) {
            changeState(1);
        } else {
            eventListener.onError(2);
        }
    }

    @Override
    public void stop() {
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/end");
        // Stop always resets to idle, whatever the current state, then notifies the listener.
        changeState(0);
        eventListener.onFinished();
    }

    @Override
    public void resume(ProtocolHeader protocolVersionInfo) {
        // Only version codes 200 to 209 are accepted.
        if (protocolVersionInfo == null || protocolVersionInfo.getVersionCode() < 200 || protocolVersionInfo.getVersionCode() >= 210) {
            throw new IllegalArgumentException("This stack supports only 2.0.x protocol version!");
        }
        Logger2.logDebug(logCategory2, "MySpinStateMachineV20x/resume");
        // Resume skips the handshake and goes straight to init with the given version.
        if (state == 0) {
            protocolHandler = new ClientDataV20x(protocolVersionInfo);
            changeState(2);
        } else {
            final String msg = "MySpinStateMachineV20x/Can't resume the MySpinStateMachine, its already running";
            Logger2.logWarning(logCategory2, msg);
        }
    }
}
