/*
 * Forwards four app-state callbacks (inactive begins, inactive ends, transition begins, transition
 * ends) to a peer by sending one of four prebuilt messages through the injected sender, then
 * reports the matching TransitionEvent to the base class. The static block builds the messages
 * once: the two inactive messages share one message type, the two transition messages share
 * another, and a payload of 1 marks a begin while 0 marks an end. The message sent depends only on
 * which callback runs.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Application transition handler that sends transition and inactive messages
 * through a {@link TransitionSender}.
 */
class AppTransitionHandlerV10x extends AbstractAppTransitionHandler {


    /**
     * Every log line written by this class is tagged with this category.
     */
    private final static Logger2.LogCategory logCategory = Logger2.LogCategory.AppTransitions;

    // Message bodies are shared static instances
    private final static TransitionMessage transitionBeginsMsg = new TransitionMessage();
    private final static TransitionMessage transitionEndsMsg = new TransitionMessage();
    private final static TransitionMessage inactiveBeginsMsg = new TransitionMessage();
    private final static TransitionMessage inactiveEndsMsg = new TransitionMessage();

    /**
     * Set once in the constructor and never null afterwards, so the callbacks can send without
     * checking it.
     */
    private TransitionSender<TransitionMessage> transitionSender;

    static {
        // These messages are static, so every handler instance sends the same objects. Changing a
        // payload here changes it for all instances.
        transitionBeginsMsg.messageType = 2;
        transitionBeginsMsg.payload.setValue(1);

        transitionEndsMsg.messageType = 2;
        transitionEndsMsg.payload.setValue(0);

        inactiveBeginsMsg.messageType = 3;
        inactiveBeginsMsg.payload.setValue(1);

        inactiveEndsMsg.messageType = 3;
        inactiveEndsMsg.payload.setValue(0);
    }

    AppTransitionHandlerV10x(TransitionSender<TransitionMessage> transitionSender) {
        // Failing here rather than on the first callback reports a missing sender at wiring time.
        if (transitionSender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }

        this.transitionSender = transitionSender;
    }

    @Override
    protected void onInactiveBegins(int screenId) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV10x/INACTIVE_BEGINS");
        // The message goes to the sender before the base class is notified, so anything reacting
        // to the event runs after the send call has returned.
        transitionSender.send(inactiveBeginsMsg);
        super.notifyTransitionEvent(TransitionEvent.InactiveBegins);
    }

    @Override
    protected void onInactiveEnds(int screenId) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV10x/INACTIVE_ENDS");
        transitionSender.send(inactiveEndsMsg);
        super.notifyTransitionEvent(TransitionEvent.InactiveEnds);
    }

    @Override
    protected void onTransitionBegins(int screenId) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV10x/TRANSITION_BEGINS");
        transitionSender.send(transitionBeginsMsg);
        super.notifyTransitionEvent(TransitionEvent.TransitionBegins);
    }

    @Override
    protected void onTransitionEnds(int screenId) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV10x/TRANSITION_ENDS");
        transitionSender.send(transitionEndsMsg);
        super.notifyTransitionEvent(TransitionEvent.TransitionEnds);
    }

}
