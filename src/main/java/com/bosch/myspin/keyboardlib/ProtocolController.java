/*
 * Forwards app transition callbacks to a 2.0.x head unit. Each begin or end builds a server state
 * packet through send and hands it to the TransitionSender, then notifies listeners with
 * notifyTransitionEvent. The displayId argument is not put into the packets.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Tells a 2.0.x head unit about app transitions with server state packets: state 2 for a transition, state 3 for
 * the inactive phase, value 1 at the begin and 0 at the end.
 */
class ProtocolController extends AbstractAppTransitionHandler {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AppTransitions;
    private final TransitionSender<PacketServerStateV20x> transitionSender;

    ProtocolController(final TransitionSender<PacketServerStateV20x> sender) {
        // A sender is required up front because every callback sends through it.
        if (sender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        this.transitionSender = sender;
    }

    /**
     * A fresh packet is built for each call; for example, onTransitionBegins sends type 2 with
     * value 1.
     */
    private void send(int type, int value) {
        PacketServerStateV20x packet = new PacketServerStateV20x();
        packet.type = type;
        packet.value.setValue(value);
        transitionSender.send(packet);
    }

    @Override
    protected void onInactiveBegins(int displayId) {
        Logger2.logInfo(logCategory, "ProtocolController/INACTIVE_BEGINS");
        // The packet is handed to the sender before listeners are notified of the event.
        send(3, 1);
        notifyTransitionEvent(TransitionEvent.InactiveBegins);
    }

    @Override
    protected void onInactiveEnds(int displayId) {
        Logger2.logInfo(logCategory, "ProtocolController/INACTIVE_ENDS");
        send(3, 0);
        notifyTransitionEvent(TransitionEvent.InactiveEnds);
    }

    @Override
    protected void onTransitionBegins(int displayId) {
        Logger2.logInfo(logCategory, "ProtocolController/TRANSITION_BEGINS");
        send(2, 1);
        notifyTransitionEvent(TransitionEvent.TransitionBegins);
    }

    @Override
    protected void onTransitionEnds(int displayId) {
        Logger2.logInfo(logCategory, "ProtocolController/TRANSITION_ENDS");
        send(2, 0);
        notifyTransitionEvent(TransitionEvent.TransitionEnds);
    }
}
