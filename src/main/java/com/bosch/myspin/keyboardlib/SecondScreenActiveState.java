/*
 * State that holds one non-default screen id and keeps that screen requested. process is the entry
 * step: it requires a ScreenRequestAction with a non-zero id, stores that id and requests the
 * screen through the dispatcher. handleAction must run after it. A request for the same id is
 * forwarded again, while a request for another id or a default-screen request moves to a
 * ReleasingState for the stored id, passing the action along.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * The SecondScreenActiveState keeps track of the SecondScreenId that is currently active and allows the screen
 * to be requested while the SecondScreen is active.  The SecondScreenId is set when we enter the state.
 */
public final class SecondScreenActiveState extends AbstractDispatchingListener
{
    /**
     * Null until process runs, and handleAction throws while it is still null.
     */
    private Integer activeScreenId;

    private final TaggedLogger logger = new TaggedLogger(Logger2.LogCategory.DynamicFrameSize, "SecondScreenActiveState/");
    
    @Override
    protected void process(final NumberedItem action) {
        Intrinsics.checkNotNull(action, "action");
        this.logger.info("onEnterState " + action);
        if (!(action instanceof ScreenRequestAction)) {
            throw new IllegalStateException("SecondScreenActiveState does not support " + action);
        }
        if (action.getValue()  == 0) {
            throw new IllegalStateException("SecondScreenActiveState does not support default screen id".toString());
        }
        this.activeScreenId = action.getValue();
        this.getDispatcher().requestScreen(action.getValue(), ((ScreenRequestAction)action).getScreenRequestCallback());
    }
    
    @Override
    public void handleAction(final NumberedItem action) {
        Intrinsics.checkNotNull(action, "action");
        this.logger.info("handleAction " + action);
        boolean supported;
        if (action instanceof ScreenRequestAction || action instanceof DefaultScreenRequestAction) {
            supported = true;
        }
        else {
            supported = false;
        }
        if (!supported) {
            throw new IllegalStateException("SecondScreenActiveState does not support " + action);
        }
        if (this.activeScreenId == null) {
            throw new IllegalStateException("SecondScreenActiveState handleAction called before onEnterState");
        }
        final int intValue = this.activeScreenId;
        // For example, with screen 2 active, a request for 2 asks the dispatcher again, and a
        // request for 3 moves to ReleasingState(2) carrying the request for 3.
        if (!(action instanceof ScreenRequestAction)) {
            if (action instanceof DefaultScreenRequestAction) {
                this.getListener().transitionTo(new ReleasingState(intValue), action);
            }
        }
        else if (action.getValue()  == intValue) {
            this.getDispatcher().requestScreen(action.getValue(), ((ScreenRequestAction)action).getScreenRequestCallback());
        }
        else {
            this.getListener().transitionTo(new ReleasingState(intValue), action);
        }
    }
}
