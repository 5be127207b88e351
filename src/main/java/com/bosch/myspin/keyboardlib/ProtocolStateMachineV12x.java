/*
 * Drives the server side of a handshake over four numeric states: 0 not running, 1 waiting for the
 * client's protocol version, 2 init, 3 runtime. start moves 0 to 1, and an accepted version
 * packet, or resume with a parsed header, enters state 2, which sends the protocol acknowledge and
 * calls onReset. In state 2 the client's init packet triggers the three server init packets, and
 * runtime begins once both that reply and a successful client init-done have happened, in either
 * order. In runtime every packet goes straight to the listener, and stop returns to state 0.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serversdk.MySpinException;

/**
 * Implements the protocol state machine (FSM) for the 1.2.x mySPIN protocol.
 */
public class ProtocolStateMachineV12x extends StateMachineBase implements StateMachineControl {
    /**
     * Private Log tag of this class.
     */
    private static final Logger2.LogCategory protocolTag = Logger2.LogCategory.MySpinProtocol;

    private StateListener<Packet, ProtocolSession> listener;

    // The currently active protocol session, or null if no protocol version has been accepted yet.
    private ProtocolSession session;

    // Set to true if the ClientInitDone packet has been received, set to false on begin/end
    private boolean clientInitDone;

    // Set to true if the server sent the ServerInitDone packet, set to false on begin/end
    private boolean serverInitDone;



    // Change the state machine state to state(aState), needs to handle all entry and exit conditions for the states
    private void changeToState(final int newState) {
        final int oldState = state;

        Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/STATE_CHANGE ["
                + stateName(oldState)
                + "] => ["
                + stateName(newState)
                + "]");

        state = newState;

        switch (newState) {
        // Entering 0 or 1 clears the session and both init flags, so stop and a fresh start both
        // begin the handshake from scratch.
        case 0: // not running
        case 1: // waiting for the client protocol version
            session = null;
            clientInitDone = false;
            serverInitDone = false;
            break;
        // Both callers that request this state set the session just before the transition. The
        // acknowledge is sent before onReset is called.
        case 2: { // init
            PacketServerProtocolAcknowledge serverProtocolAcknowledge = new PacketServerProtocolAcknowledge();
            serverProtocolAcknowledge.status = 1;

            listener.sendPacket(serverProtocolAcknowledge);

            listener.onReset();

            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/changeToState, Sent ServerProtocolAcknowledge");
        }
        break;
        case 3: // runtime
            // Only startRuntimeIfReady requests this state, and it does so only once both flags
            // are true; reaching it any other way throws here.
            if (!clientInitDone || !serverInitDone)
                throw new IllegalStateException(String.format(
                        "Can't change into runtime state before ClientInitDone (%s) was received and ServerInitDone (%s) has been sent",
                        clientInitDone, serverInitDone));
            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/changeToState, Runtime begin");
            listener.onRuntimeBegin(session);
            break;
        default:
            // Inconsistent state
            Logger2.logWarning(protocolTag, "MySpinStateMachineV12x/Unknown state!");
            break;
        }
    }

    /**
     * Called after each of the two events that set a flag, so whichever of ClientInitDone and the
     * server's init reply comes second starts the runtime. Example: ClientInitDone first sets only
     * clientInitDone; a later ClientInit sends the reply, sets serverInitDone, and this call then
     * switches to state 3.
     */
    private void startRuntimeIfReady() {
        if (serverInitDone && clientInitDone)
            changeToState(3);
    }

    private void handlePacket(Packet incoming) {

        switch (state) {
        case 0: {
            reportWrongEventType();
            break;
        }
        // Only a type 1 packet is accepted here; anything else is reported, and the machine keeps
        // waiting in state 1.
        case 1: {
            // Check if it's ClientProtocolVersion and send appropriate events
            if (incoming.getHeader().type != 1) {
                reportWrongEventType();
                break;
            }

            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, Received ClientProtocolVersion");
            // This cast relies on type 1 only ever being parsed into PacketClientProtocolVersionV12x.
            // Any other class throws ClassCastException.
            PacketClientProtocolVersionV12x protocolVersionPacket = (PacketClientProtocolVersionV12x) incoming;
            // An unsupported version reports error 1 and leaves the state at 1, so a later version
            // packet is checked again.
            if (isSupportedProtocolVersion(protocolVersionPacket)) {
                session = new ProtocolSession(protocolVersionPacket);
                changeToState(2);
            } else {
                // Protocol version not supported
                listener.onError(1);
            }

            break;
        }
        case 2: {
            switch (incoming.getHeader().type) {
            case 17: {
                Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, Received ClientInitDone");
                PacketClientInitDoneV12x clientInitDonePacket = (PacketClientInitDoneV12x) incoming;
                // A ClientInitDone whose successful field is not 1 is only logged. The flag stays
                // false, and runtime cannot begin until a later valid one arrives.
                if (clientInitDonePacket.successful == 1) {
                    clientInitDone = true;
                    startRuntimeIfReady();
                } else {
                    Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, " +
                            "Received ClientInitDone is invalid (Successful = Flag.FALSE)");
                }
                break;
            }
            // Voice support info (61) and settings (69) are passed to the listener during init but
            // do not change the state or the flags.
            case 61: {
                Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, Received ClientVoiceSupportInfo in INIT state");
                listener.onInitPacketReceived(incoming);
                break;
            }
            case 69: {
                Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, Received ClientSettings in INIT state");
                listener.onInitPacketReceived(incoming);
                break;
            }
            case 11: {
                // Each ClientInit received in init sends the three server packets again and sets
                // serverInitDone.
                Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/handlePacket, Received ClientInit");
                // ClientInit
                PacketClientInitV12x clientInitPacket = (PacketClientInitV12x) incoming;

                if (session != null)
                    session.applyClientInit(clientInitPacket);
                // In 1.2x protocol the ServerInit Packets are sent immediately after receiving ClientInit

                respondToClientInit();

                startRuntimeIfReady();
                break;
            }
            default: {
                reportWrongEventType();
                break;
            }
            }
            break;
        }
        case 3: {
            // We are in the runtime state so everything packet should be an runtime incoming
            listener.handlePacket(incoming);
            break;
        }
        default:
            Logger2.logError(protocolTag, "MySpinStateMachineV12x/STATE NOT DEFINED");
        }
    }

    /**
     * Sends ServerInitAcknowledge, then ServerInit with fixed field values, then ServerInitDone,
     * in that order. serverInitDone is set only after the last send returns, so an exception from
     * sendPacket leaves it false.
     */
    private void respondToClientInit() {
        {
            PacketServerInitAcknowledge packet = new PacketServerInitAcknowledge();
            packet.status = 1;
            listener.sendPacket(packet);
            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/respondToClientInit, Sent ServerInitAcknowledge");
        }
        {
            PacketServerInit packet = new PacketServerInit();
            packet.flags = 1;
            packet.serverName.setValue("mySPIN Android Server");
            packet.extraData.count.setValue(1);
            packet.extraData.entries = new int[1];
            packet.extraData.entries[0] = 1;
            packet.version = 6;
            packet.token.setValue("Android");
            listener.sendPacket(packet);
            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/respondToClientInit, Sent ServerInit");
        }
        {
            // ServerInitDone is sent right away
            PacketServerInitDone packet = new PacketServerInitDone();
            packet.status = 1;
            listener.sendPacket(packet);
            serverInitDone = true;
            Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/respondToClientInit, Sent ServerInitDone");
        }
    }

    /**
     * Accepts exactly two versions by major and minor number: 1.2 and 0.1. For example, 1.3 or 2.2
     * return false, which leads the caller to report error 1.
     */
    private boolean isSupportedProtocolVersion(PacketClientProtocolVersionV12x packet) {
        if (packet.version.major.getValue() == 1 && packet.version.minor.getValue() == 2) {
            // Exact match
            return true;
        }

        if (packet.version.major.getValue() == 0 && packet.version.minor.getValue() == 1) {
            // Version 0.1 is accepted as well
            return true;
        }

        return false;
    }

    /**
     * Throws MySpinException for a null listener. Every later listener call relies on this, since
     * none of them checks for null.
     */
    ProtocolStateMachineV12x(StateListener<Packet, ProtocolSession> eventListener) throws MySpinException {
        if (eventListener == null)
            throw new MySpinException("EventListener must not be null!!");
        listener = eventListener;
        Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/MySPIN Protocol version: 1.2.0");
    }

    @Override
    public int processBytes(byte[] data, int offset, int length) throws Exception {
        Packet incomingPacket = Packet.parse(data, offset, length);
        if (incomingPacket != null) {
            handlePacket(incomingPacket);
            return incomingPacket.getSize();
        } else {
            return 0;
        }
    }

    @Override
    public void start() {
        Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/begin");

        // Starting is valid only from state 0; in any other state error 2 is reported and the
        // state is left unchanged.
        if (state != 0) {
            // Wrong event type
            listener.onError(2);
        } else {
            changeToState(1);
        }
    }

    @Override
    public void stop() {
        Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/end");

        // Works from any state, including 0. It always clears the session and flags, then calls
        // onFinished.
        changeToState(0);
        listener.onFinished();
    }

    @Override
    public void resume(ProtocolHeader parsedHeader) {
        // Accepts version codes 120 to 129 inclusive: 125 passes, while 130 or a null header
        // throws IllegalArgumentException before anything is logged.
        if (parsedHeader == null || (parsedHeader.getVersionCode() < 120 || parsedHeader.getVersionCode() >= 130))
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");

        Logger2.logInfo(protocolTag, "MySpinStateMachineV12x/resume");

        // Unlike start, resume skips state 1, builds the session from the header and enters init
        // directly. Outside state 0 it only logs a warning.
        if (state == 0) {
            session = new ProtocolSession(parsedHeader);
            changeToState(2);
        } else {
            Logger2.logWarning(protocolTag, "MySpinStateMachineV12x/Can't resume the MySpinStateMachine, its already running");
        }
    }

}
