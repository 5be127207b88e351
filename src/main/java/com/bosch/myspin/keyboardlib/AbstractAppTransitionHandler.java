/*
 * Turns connection changes and app-connected flags into four abstract hooks that each protocol
 * subclass implements. setConnected fires a hook only when the state really changes, and always
 * for display 0, while setFlag fires one on every call for the display given. Subclasses report
 * events back through notifyTransitionEvent to the listener set by setStack.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Tells the head unit about app transitions on the phone: the phone side goes inactive when the connection is
 * given up and active again when it is set up; a transition runs from an app leaving the screen until an app is
 * connected to it. Each protocol version sends its own packets for the four events.
 */
public abstract class AbstractAppTransitionHandler {

    public enum TransitionEvent {
        InactiveBegins, InactiveEnds, TransitionBegins, TransitionEnds
    }

    public interface TransitionSender<T> {
        void send(T packet);
    }

    public interface TransitionListener {
        void onStateChanged(TransitionEvent event);
    }

    private TransitionListener listener;
    private boolean connected;

    protected abstract void onInactiveBegins(int displayId);

    protected abstract void onInactiveEnds(int displayId);

    protected abstract void onTransitionBegins(int displayId);

    protected abstract void onTransitionEnds(int displayId);

    public void setStack(TransitionListener listener) {
        this.listener = listener;
    }

    protected void notifyTransitionEvent(TransitionEvent event) {
        // With no listener set, events are dropped.
        if (listener != null) {
            listener.onStateChanged(event);
        }
    }

    public synchronized void setConnected(boolean connected) {
        // The same value twice does nothing, so two disconnect calls send InactiveBegins once. The
        // state starts as not connected, so a first setConnected(false) sends nothing.
        if (connected != this.connected) {
            this.connected = connected;
            if (connected) {
                onInactiveEnds(0);
            } else {
                onInactiveBegins(0);
            }
        }
    }

    /**
     * @param appConnected whether an app is connected to the screen now
     */
    public void setFlag(boolean appConnected, int displayId) {
        // Neither synchronized nor deduplicated: each call sends its event, even when the flag has
        // not changed.
        if (appConnected) {
            onTransitionEnds(displayId);
        } else {
            onTransitionBegins(displayId);
        }
    }

    public void disconnect() {
        setConnected(false);
    }
}
