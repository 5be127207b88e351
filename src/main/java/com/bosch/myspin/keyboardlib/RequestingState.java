/*
 * Sends a screen request, then waits for the response that matches it. process accepts only a
 * ScreenRequestAction, keeps it as the pending action and has the dispatcher send its value and
 * region. handleAction accepts only a ScreenRequestResponseAction with the same value, and then
 * moves the listener to a SecondScreenActiveState, passing the pending action on. process must run
 * before handleAction. Any other action type or a mismatched value throws an
 * IllegalStateException.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public final class RequestingState extends AbstractDispatchingListener {
    private final TaggedLogger log = new TaggedLogger(
            Logger2.LogCategory.DynamicFrameSize, "RequestingState/");

    /**
     * The requested action whose response is awaited.
     */
    private NumberedItem pendingAction;

    @Override
    protected void process(NumberedItem action) {
        Intrinsics.checkNotNullParameter(action, "action");
        log.info("onEnterState " + action);
        if (action instanceof ScreenRequestAction) {
            // Kept for handleAction, which compares the response value with it and hands it to the
            // next state.
            pendingAction = action;
            getDispatcher().sendRequest(action.getValue(), ((ScreenRequestAction) action).getRegion());
        } else {
            String message = "RequestingState does not support " + action;
            throw new IllegalStateException(message.toString());
        }
    }


    @Override
    public void handleAction(NumberedItem action) {
        Intrinsics.checkNotNullParameter(action, "action");
        log.info("handleAction " + action);
        if (action instanceof ScreenRequestResponseAction) {
            boolean condition;
            int screenId = action.getValue();
            NumberedItem currentItem = pendingAction;
            // Only reached if handleAction runs before process; the helper then throws because
            // pendingAction is unset.
            if (currentItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pendingAction");
                throw null;
            }
            // Example: a pending request with value 3 accepts a response with value 3 and rejects
            // 4 with an exception that names {3}.
            if (screenId == currentItem.getValue()) {
                condition = true;
            } else {
                condition = false;
            }
            if (condition) {
                getListener().transitionTo(new SecondScreenActiveState(), pendingAction);
            } else {
                StringBuilder builder = (new StringBuilder())
                    .append("RequestResponse screenId does not match requested screenId=")
                    .append('{');
                currentItem = pendingAction;
                if (currentItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pendingAction");
                    throw null;
                }

                String message = builder.append(currentItem.getValue())
                    .append('}')
                    .toString();
                throw new IllegalStateException(message.toString());
            }
        } else {
            String message = "RequestingState does not support " + action;
            throw new IllegalStateException(message.toString());
        }
    }

}
