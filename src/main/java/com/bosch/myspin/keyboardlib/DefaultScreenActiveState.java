/*
 * A state in a dispatch-driven state machine that accepts only two kinds of action. A
 * default-screen request dispatches its target. A screen request with value 0 dispatches its
 * callback, and any other value moves the listener to a new RequestingState with the same action.
 * process runs the entering action through handleAction, so an unsupported action fails on entry
 * as well, with IllegalStateException.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * State of an active default screen; handles screen switch and screen
 * request actions.
 */
public final class DefaultScreenActiveState extends AbstractDispatchingListener {

  private final TaggedLogger stateLogger =
      new TaggedLogger(Logger2.LogCategory.DynamicFrameSize, "DefaultScreenActiveState/");

  @Override
  protected void process(NumberedItem action) {
    Intrinsics.checkNotNull(action, "action");
    stateLogger.info("onEnterState " + action);
    handleAction(action);
  }

  @Override
  public void handleAction(NumberedItem action) {
    Intrinsics.checkNotNull(action, "action");
    stateLogger.info("handleAction " + action);
    boolean handled = false;
    // Checked before ScreenRequestAction, so an action that matches both types takes this branch.
    if (action instanceof DefaultScreenRequestAction) {
      DefaultScreenRequestAction screenSwitchAction = (DefaultScreenRequestAction) action;
      getDispatcher().dispatch(screenSwitchAction.getTarget());
      handled = true;
    } else if (action instanceof ScreenRequestAction) {
      handled = true;
      final ScreenRequestAction screenRequestAction = (ScreenRequestAction) action;
      if (screenRequestAction.getValue() == 0) {
        getDispatcher().dispatch(screenRequestAction.getScreenRequestCallback());
      } else {
        // The new state receives the original action unchanged.
        getListener().transitionTo(new RequestingState(), action);
      }
    }

    if (!handled) {
      throw new IllegalStateException("DefaultScreenActiveState does not support " + action);
    }
  }
}
