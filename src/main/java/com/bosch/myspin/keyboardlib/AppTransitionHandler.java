/*
 * Turns the four display lifecycle callbacks inherited from AbstractAppTransitionHandler into
 * outgoing PacketServerState packets, then into transition events for the base class. Each
 * callback does three things in a fixed order. It logs, sends one of four prebuilt packets through
 * the injected sender, and only then calls notifyTransitionEvent, so the packet is sent before any
 * transition listener runs. The displayId argument has no effect on which packet is sent.
 */
package com.bosch.myspin.keyboardlib;

class AppTransitionHandler extends AbstractAppTransitionHandler {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AppTransitions;

    /**
     * The four packets are static, so every instance shares them. They are filled once in the
     * static block and reused on every send, so a sender that changed a packet would change what
     * all handlers send afterwards.
     */
    private static final PacketServerState transitionBeginsMessage = new PacketServerState();
    private static final PacketServerState transitionEndsMessage = new PacketServerState();
    private static final PacketServerState inactiveBeginsMessage = new PacketServerState();
    private static final PacketServerState inactiveEndsMessage = new PacketServerState();

    static {
        // Each pair shares one state value: 2 for the transition pair and 3 for the inactive pair.
        // Within a pair only extra differs, 1 for the begins packet and 0 for the ends packet.
        transitionBeginsMessage.state = 2;
        transitionBeginsMessage.extra.setValue(1);

        transitionEndsMessage.state = 2;
        transitionEndsMessage.extra.setValue(0);

        inactiveBeginsMessage.state = 3;
        inactiveBeginsMessage.extra.setValue(1);

        inactiveEndsMessage.state = 3;
        inactiveEndsMessage.extra.setValue(0);
    }

    private TransitionSender<PacketServerState> transitionSender;

    /**
     * @param sender a sender which sends the {@link PacketServerState} packets.
     */
    AppTransitionHandler(TransitionSender<PacketServerState> sender) {
        // Rejecting null here lets every callback call send without a null check.
        if (sender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        transitionSender = sender;
    }

    @Override
    protected void onInactiveBegins(int displayId) {
        Logger2.logDebug(logCategory, "AppTransitionHandlerV12x/INACTIVE_BEGINS");
        transitionSender.send(inactiveBeginsMessage);
        notifyTransitionEvent(AbstractAppTransitionHandler.TransitionEvent.InactiveBegins);
    }

    @Override
    protected void onInactiveEnds(int displayId) {
        Logger2.logDebug(logCategory, "AppTransitionHandlerV12x/INACTIVE_ENDS");
        transitionSender.send(inactiveEndsMessage);
        notifyTransitionEvent(AbstractAppTransitionHandler.TransitionEvent.InactiveEnds);
    }

    @Override
    protected void onTransitionBegins(int displayId) {
        Logger2.logDebug(logCategory, "AppTransitionHandlerV12x/TRANSITION_BEGINS");
        transitionSender.send(transitionBeginsMessage);
        notifyTransitionEvent(AbstractAppTransitionHandler.TransitionEvent.TransitionBegins);
    }

    @Override
    protected void onTransitionEnds(int displayId) {
        Logger2.logDebug(logCategory, "AppTransitionHandlerV12x/TRANSITION_ENDS");
        transitionSender.send(transitionEndsMessage);
        notifyTransitionEvent(AbstractAppTransitionHandler.TransitionEvent.TransitionEnds);
    }
}
