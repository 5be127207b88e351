/*
 * Runs a handshake state machine for protocol 1.1 over integer states. start moves from 0 to 1. In
 * state 1, a type 1 packet reporting version 1.1 or 0.1 creates the session and moves the machine
 * to 2. In state 2, a type 11 init packet completes the session and moves it to 3, which sends the
 * replies and hands later packets to the listener. processBytes parses one packet per call and
 * feeds it through this flow. stop returns to 0, and resume jumps from 0 straight to 2 using a
 * protocol header.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serversdk.SdkException;

public class MySpinV11StateMachine extends StateMachineBase implements StateMachineControl {
    /** Log tag for the state machine version 1.1. */
    private static final Logger2.LogCategory logCategory3 = Logger2.LogCategory.MySpinProtocol;

    private ClientDataV11x session = null;

    private StateMachineBase.StateListener<AbstractPacket, ClientDataV11x> listener = null;

    /**
     * A null listener is rejected here, so later listener calls need no null check.
     */
    MySpinV11StateMachine(final StateMachineBase.StateListener<AbstractPacket, ClientDataV11x> listener) throws SdkException {
        if (listener == null) {
            throw new SdkException("EventListener must not be null!!");
        }

        this.listener = listener;
        Logger2.logInfo(logCategory3,
                "MySpinStateMachineV11x/MySPIN Protocol version: 1.1.3");
    }

    /**
     * State is assigned before the switch, so the entry actions of the new state run with it
     * already set; re-entering a state repeats them.
     */
    private void changeState(int newState) {
        final int oldState = state;
        Logger2.logInfo(logCategory3,
                "MySpinStateMachineV11x/STATE_CHANGE [" + stateName(oldState) + "] => ["
                        + stateName(newState) + "]");
        state = newState;

        switch (state) {
        case 0:
            session = null;
            break;

        case 1:
            session = null;
            break;

        // The acknowledge is sent before the server init packet, and onRuntimeBegin then receives
        // the session filled in during states 1 and 2.
        case 3:
            {
                final PacketServerInitAcknowledgeV11x reply = new PacketServerInitAcknowledgeV11x();
                reply.status = 1;
                this.listener.sendPacket(reply);
            }

            {
                final ServerInitPacketV11x reply = new ServerInitPacketV11x();
                reply.mode = 1;
                reply.firstSection.setString("mySPIN Android Server");
                reply.secondSection.value.setValue(1);
                {
                    final int[] values = new int[1];
                    values[0] = 1;
                    reply.secondSection.values = values;
                }
                reply.flags = 2;
                reply.thirdSection.setString("Android");
                this.listener.sendPacket(reply);
            }

            this.listener.onRuntimeBegin(session);
            break;

        // Entering state 2 sends a PacketStop with status 1 and then calls onReset.
        case 2:
            {
                final PacketStop reply = new PacketStop();
                reply.status = 1;
                this.listener.sendPacket(reply);
                this.listener.onReset();
            }
            break;

        // The unknown value is already stored in state by this point; only the warning records it.
        default:
            Logger2.logWarning(logCategory3, "MySpinStateMachineV11x/Unknown state!");
        }
    }

    private void handlePacket(final AbstractPacket packet) {
        switch (state) {
        case 0:
            // In state 0 every packet is dropped until start or resume.
            reportWrongEventType(); /* unknown packets are ignored */
            break;

        case 1:
            if (packet.getHeader().type != 1) {
                reportWrongEventType(); // unknown packets are ignored
                break;
            }

            // The cast relies on a type 1 header having been parsed as PacketClientProtocolVersionV11x.
            final PacketClientProtocolVersionV11x serverInit = (PacketClientProtocolVersionV11x) packet;
            // On a version mismatch the state stays 1 and the listener gets error code 1, so a
            // later version packet is still checked.
            if (isCompatible(serverInit)) {
                session = new ClientDataV11x(serverInit);
                changeState(2);
            } else {
                this.listener.onError(1);
            }
            break;

        case 2:
            if (packet.getHeader().type != 11) {
                reportWrongEventType(); // unknown packets are ignored
                break;
            }

            final PacketClientInit init = (PacketClientInit) packet;
            if (session != null) {
                session.applyInitPacket(init);
                changeState(3);
            } else {
                // Without a session the machine falls back to state 0, where packets are dropped.
                changeState(0);
            }
            break;

        case 3:
            this.listener.handlePacket(packet);
            break;

        default:
            Logger2.logDebug(logCategory3, "MySpinStateMachineV11x/STATE NOT DEFINED");
            break;

        }
    }

    /**
     * Compares the unsigned major and minor numbers: 1.1 and 0.1 pass, while for example 1.2 or
     * 2.1 fail.
     */
    private boolean isCompatible(final PacketClientProtocolVersionV11x pack) {
        // Capabilities 1-1 and 0-1 are accepted
        if ((pack.protocolVersion.major.getUnsignedValue() == 1 && (pack.protocolVersion.minor.getUnsignedValue() == 1))) {
            return true;
        } else if (pack.protocolVersion.major.getUnsignedValue() == 0
                   && pack.protocolVersion.minor.getUnsignedValue() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public int processBytes(final byte[] buffer, final int offset, final int available)
    throws Exception {
        // A null parse result returns 0 as the byte count consumed; otherwise the packet is
        // handled first and its size is returned.
        final AbstractPacket packet = AbstractPacket.parse(buffer, offset, available);

        if (packet != null) {
            handlePacket(packet);
            // report the number of bytes consumed by the packet
            return packet.getSize();
        }

        return 0;
    }

    @Override
    public void start() {
        Logger2.logInfo(logCategory3, "MySpinStateMachineV11x/begin");
        // Only state 0 can start; any other state gets error code 2 and is left unchanged.
        if (state == 0) {
            changeState(1);
        } else {
            listener.onError(2);
        }
    }

    @Override
    public void stop() {
        Logger2.logInfo(logCategory3, "MySpinStateMachineV11x/end");
        // Works from any state, including 0: the session is dropped and onFinished is called
        // afterwards.
        changeState(0);
        listener.onFinished();
    }

    @Override
    public void resume(ProtocolHeader info) {
        // Accepts version codes 110 through 119; for example 113 passes, while 120 or a null
        // header throws.
        if (info == null || info.getVersionCode() < 110 || info.getVersionCode() >= 120) {
            throw new IllegalArgumentException("This stack supports only 1.1.x protocol version!");
        }
        Logger2.logInfo(logCategory3, "MySpinStateMachineV11x/resume");
        // Skips state 1 by building the session from the header and entering state 2 with its
        // PacketStop and onReset; when already running, only a warning is logged.
        if (state == 0) {
            session = new ClientDataV11x(info);
            changeState(2);
        } else {
            Logger2.logWarning(logCategory3,
                    "MySpinStateMachineV11x/Can't resume the MySpinStateMachine, its already running");
        }
    }
}
