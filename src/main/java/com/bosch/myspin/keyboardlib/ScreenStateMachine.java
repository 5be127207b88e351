/*
 * Holds the current state and, under the machine's lock, forwards each action to it. States call
 * transitionTo, which detaches the old state and attaches the next one with the triggering action,
 * passing this machine as both component listener and surface listener. The surface methods
 * forward screen requests and releases straight to ScreenCallback and answer launcher callbacks at
 * once. Before the first transitionTo and after reset, handleAction throws.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;

/**
 * Runs the screen states (default screen, requesting, second screen, releasing): each action goes to the current
 * state, which asks the head unit for or releases a screen through the {@link ScreenManager.ScreenCallback} and tells
 * the requester its screen id once the screen is there.
 */
public final class ScreenStateMachine implements SurfaceListener,
        ComponentListener<AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>, NumberedItem> {

    private final ScreenManager.ScreenCallback screenCallback;
    private AttachableComponent<NumberedItem, NumberedItem, SurfaceListener> state;

    public ScreenStateMachine(ScreenManager.ScreenCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    public synchronized void handleAction(NumberedItem action) {
        if (state == null) {
            // The action is dropped, not queued, so a caller must start the machine with
            // transitionTo first.
            throw new IllegalStateException("ScreenStateMachine is not started, dropped " + action);
        }
        state.handleAction(action);
    }

    @Override
    public synchronized void transitionTo(AttachableComponent<NumberedItem, NumberedItem, SurfaceListener> next,
                                          NumberedItem action) {
        if (state != null) {
            // Detaching before the swap keeps at most one state attached at a time.
            state.detach();
        }
        state = next;
        next.attach(action, this, this);
    }

    public synchronized void reset() {
        if (state != null) {
            // Clearing the state makes later actions throw until transitionTo starts the machine
            // again.
            state.detach();
            state = null;
        }
    }

    @Override
    public void sendRequest(int screenId, Rect region) {
        // This method is not synchronized itself; when a state calls it from inside handleAction,
        // it runs under the machine's lock.
        screenCallback.onScreenAllocated(screenId, region);
    }

    @Override
    public void release(int screenId) {
        screenCallback.onScreenRejected(screenId);
    }

    @Override
    public void dispatch(LauncherCallback callback) {
        // Answers 0 at once, without asking the head unit.
        callback.onResult(0);
    }

    @Override
    public void requestScreen(int screenId, LauncherCallback callback) {
        // Answers at once with the requested screen id.
        callback.onResult(screenId);
    }
}
