/*
 * A state that, on entry, asks the dispatcher to release its screen and keeps the action that led
 * there. When the ReleaseResponse for that screen arrives, it moves to DefaultScreenActiveState
 * and hands the kept action on.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public final class ReleasingState extends AbstractDispatchingListener {
    private final int screenId;
    private NumberedItem pendingAction;
    private final TaggedLogger logger;

    public ReleasingState(int screenId) {
        super();
        this.screenId = screenId;
        logger = new TaggedLogger(Logger2.LogCategory.DynamicFrameSize, "ReleasingState/");
    }

    @Override
    protected void process(NumberedItem action) {
        Intrinsics.checkNotNull(action, "action");
        logger.info("onEnterState " + action);
        // process must run before handleAction, because the transition forwards pendingAction.
        this.pendingAction = action;
        getDispatcher().release(this.screenId);
    }

    @Override
    public void handleAction(NumberedItem action) {
        Intrinsics.checkNotNull(action, "action");
        logger.info("handleAction " + action);
        // Any other action, or a response for another screen, throws IllegalStateException instead
        // of being ignored.
        if (!(action instanceof ReleaseResponse)) {
            String message = "ReleasingState does not support " + action;
            throw new IllegalStateException(message.toString());
        }

        // The response's value is taken as the released screen id.
        boolean screenMatches = action.getValue() == screenId;
        if (!screenMatches) {
            String message = "ReleaseResponse screenId does not match currentScreenId={" + screenId + "}";
            throw new IllegalStateException(message.toString());
        }
        getListener().transitionTo(new DefaultScreenActiveState(), pendingAction);
    }
}
