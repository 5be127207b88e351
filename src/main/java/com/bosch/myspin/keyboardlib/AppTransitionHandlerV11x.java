package com.bosch.myspin.keyboardlib;

/**
 * Class for handling the states of app-transitions.
 */
class AppTransitionHandlerV11x extends AbstractAppTransitionHandler {

    /** The LOG-area for this class. */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AppTransitions;

    /** The object send when an transition begins. */
    private static final TransitionState transitionBeginsState = new TransitionState();
    /** The object send when an transition ends. */
    private static final TransitionState transitionEndsState = new TransitionState();
    /** The object send when an inactive-area begins. */
    private static final TransitionState inactiveBeginsState = new TransitionState();
    /** The object send when an inactive-area ends. */
    private static final TransitionState inactiveEndsState = new TransitionState();

    /** The sender for the different states. */
    private TransitionSender<TransitionState> transitionSender;

    /**
     * The given {@link TransitionSender} sends the given Objects at the
     * different states of the animations. The given sender must not be null
     * @throws IllegalArgumentException if the given sender is null.
     */
    AppTransitionHandlerV11x(final TransitionSender<TransitionState> sender) {
        // Failing here keeps every callback below from throwing a NullPointerException later.
        if (sender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        this.transitionSender = sender;
    }

    @Override
    protected void onInactiveBegins(int touchPointIdentifier) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV11x/INACTIVE_BEGINS");
        // The shared static state objects are sent as they are, so a sender must not modify them.
        transitionSender.send(inactiveBeginsState);
        notifyTransitionEvent(TransitionEvent.InactiveBegins);
    }

    @Override
    protected void onInactiveEnds(int touchPointIdentifier) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV11x/INACTIVE_ENDS");
        transitionSender.send(inactiveEndsState);
        notifyTransitionEvent(TransitionEvent.InactiveEnds);
    }

    @Override
    protected void onTransitionBegins(int touchPointIdentifier) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV11x/TRANSITION_BEGINS");
        transitionSender.send(transitionBeginsState);
        notifyTransitionEvent(TransitionEvent.TransitionBegins);
    }

    @Override
    protected void onTransitionEnds(int touchPointIdentifier) {
        Logger2.logInfo(logCategory, "AppTransitionHandlerV11x/TRANSITION_ENDS");
        transitionSender.send(transitionEndsState);
        notifyTransitionEvent(TransitionEvent.TransitionEnds);
    }

    static {
        transitionBeginsState.kind = 2;
        transitionBeginsState.options.setValue(1);

        transitionEndsState.kind = 2;
        transitionEndsState.options.setValue(0);

        inactiveBeginsState.kind = 3;
        inactiveBeginsState.options.setValue(1);

        inactiveEndsState.kind = 3;
        inactiveEndsState.options.setValue(0);
    }
}
