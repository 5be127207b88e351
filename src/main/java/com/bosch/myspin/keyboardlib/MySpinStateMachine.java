/*
 * Drives the connection handshake through four integer states: 0 stopped, 1 waiting for the client
 * protocol version, 2 waiting for the client init packet, and 3 running. processBytes parses one
 * packet and passes it to handleMessage, which advances the state according to packet type.
 * setState sends the server's replies whenever state 2 or 3 is entered. start works only from
 * state 0, resume jumps from state 0 straight to 2 with an already parsed header, and in state 3
 * every packet goes to the handler.
 */
package com.bosch.myspin.keyboardlib;

/**
 * <code>MySpinStateMachineV10x</code> class contains all the logic for
 * implementing the connection related state machine using the MySPIN-Protocol
 * 1.0.x.
 */
public class MySpinStateMachine extends StateMachineBase implements StateMachineControl {

    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.MySpinProtocol;

    /**
     * Receives outgoing packets and lifecycle calls; the constructor rejects null, so it is never
     * null here.
     */
    private StateMachineBase.StateListener<PacketV10x, ClientData> handler;

    /**
     * Created when a version packet is accepted or on resume, updated by the client init packet,
     * and cleared when state 0 or 1 is entered.
     */
    private ClientData session;

    /**
     * @param handler the handler to notify with new packets and state
     *                transitions. Must not be <code>null</code>.
     * @throws com.bosch.myspin.serversdk.MySpinException if <code>handler == null</code>
     */
    MySpinStateMachine(StateMachineBase.StateListener<PacketV10x, ClientData> handler) throws com.bosch.myspin.serversdk.MySpinException {
        if (handler == null) {
            throw new com.bosch.myspin.serversdk.MySpinException("VehicleData must not be null!!");
        }
        this.handler = handler;
        Logger2.logInfo(LOG_CATEGORY, "MySpinStateMachineV10x/MySPIN Protocol version: 1.0.3");
    }

    /**
     * The entry actions run on every call, even when the state does not change, so entering 3
     * twice sends the server packets twice.
     */
    private void setState(final int newState) {
        int old = state;
        Logger2.logInfo(LOG_CATEGORY, "MySpinStateMachineV10x/STATE_CHANGE [" + stateName(old) + "] => [" + stateName(newState) + "]");
        state = newState;
        switch (newState) {
            case 0: // stopped
                session = null;
                break;
            case 1: // waiting for the client protocol version
                session = null;
                break;
            case 2: // waiting for the client acknowledge
                // Entering state 2 sends an acknowledge with code 1 and resets the handler before
                // the client init packet arrives.
                PacketServerProtocolAcknowledgeV10x replyMessage = new PacketServerProtocolAcknowledgeV10x();
                replyMessage.code = 1;
                handler.sendPacket(replyMessage);
                handler.onReset();
                break;
            case 3: // running
                // The version packet goes out first, then the init packet, and only after both
                // does onRuntimeBegin receive the session.
                ServerVersionPacket serverVersionMessage = new ServerVersionPacket();
                serverVersionMessage.version = 1;
                handler.sendPacket(serverVersionMessage);
                ServerInitPacket serverInfoMessage = new ServerInitPacket();
                {
                    serverInfoMessage.mode = 1;
                    serverInfoMessage.info.setString("mySPIN Android Server");
                    serverInfoMessage.flags.header.setValue(1);
                    serverInfoMessage.flags.keyCodes = new int[1];
                    serverInfoMessage.flags.keyCodes[0] = 0x0001;
                    serverInfoMessage.data.value = 1;
                }
                handler.sendPacket(serverInfoMessage);
                handler.onRuntimeBegin(session);
                break;
            default:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStateMachineV10x/Unknown state!");
                break;
        }
    }

    private void handleMessage(final PacketV10x p) {
        switch (state) {
            case 1:
                // In state 1 only type 1 is accepted; any other type reports a wrong event and
                // leaves the state unchanged.
                if (p.getHeader().type != 1) {
                    reportWrongEventType();
                    break;
                }
                PacketClientProtocolVersionV10x cpv = (PacketClientProtocolVersionV10x) p;
                if (isValidHandshake(cpv)) {
                    session = new ClientData(cpv);
                    setState(2);
                } else {
                    // A rejected version leaves the machine in state 1, so a later version packet
                    // can still be accepted.
                    handler.onError(1);
                }
                break;
            case 2:
                if (p.getHeader().type != 11) {
                    reportWrongEventType();
                    break;
                }
                PacketClientInitV10x commandAck = (PacketClientInitV10x) p;
                // Without a session, state 2 falls back to state 0 without calling onFinished.
                if (session != null) {
                    session.applyPacket(commandAck);
                    setState(3);
                } else {
                    setState(0);
                }
                break;
            case 3:
                handler.handlePacket(p);
                break;
            case 0:
                reportWrongEventType();
                break;
            default:
                Logger2.logError(LOG_CATEGORY, "MySpinStateMachineV10x/STATE NOT DEFINED");
                break;
        }
    }

    /**
     * Accepts exactly versions 1.0 and 0.1; any other major/minor pair is rejected.
     */
    private boolean isValidHandshake(final PacketClientProtocolVersionV10x packet) {
        return (packet.minorVersion.major.toInt() == 1 && packet.minorVersion.minor.toInt() == 0)
                || (packet.minorVersion.major.toInt() == 0 && packet.minorVersion.minor.toInt() == 1)
                ;
    }

    @Override
    public int processBytes(final byte[] buffer, final int offset, final int validBytes) throws Exception {
        // Returns the bytes consumed; when no packet parses from the buffer it returns 0 and the
        // caller keeps the bytes.
        int ate = 0;
        PacketV10x p = PacketV10x.parse(buffer, offset, validBytes);
        if (p != null) {
            handleMessage(p);
            ate = p.getSize();
        }
        return ate;
    }

    @Override
    public void start() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStateMachineV10x/begin");
        // Starting from any state other than 0 reports onError(2) and does not change the state.
        if (state == 0) {
            setState(1);
        } else {
            handler.onError(2);
        }
    }

    @Override
    public void stop() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStateMachineV10x/end");
        // Always goes to state 0 and calls onFinished, even when the machine is already stopped.
        setState(0);
        handler.onFinished();
    }

    /**
     * Starts the state machine and resumes with an already processed handshake
     * packet.
     *
     * @param resumePacket The already parsed packet initiating the
     *                     handshake. Must not be <code>null</code>.
     *
     * @throws IllegalArgumentException if the type of
     *                                  <code>resumePacket</code> is not supported by this state machine
     *                                  implementation.
     */
    @Override
    public void resume(ProtocolHeader resumePacket) {
        // Only version codes 100 through 109 pass; a null header or any other code throws.
        if (resumePacket != null && resumePacket.getVersionCode() >= 100 && resumePacket.getVersionCode() < 110) {
            Logger2.logInfo(LOG_CATEGORY, "MySpinStateMachineV10x/resume");
            // Resuming when not stopped only logs a warning, and the state and session stay as
            // they were.
            if (state == 0) {
                session = new ClientData(resumePacket);
                setState(2);
            } else {
                Logger2.logWarning(LOG_CATEGORY, "MySpinStateMachineV10x/Can't resume the " +
                           "MySpinStateMachine, its already running");
            }
        } else {
            // Only handshake packets of the 1.0.x protocol versions are supported
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }
    }
}
