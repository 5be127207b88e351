/*
 * Keeps one current Reducer and sends every action to it. Starting or accepting a state first
 * resets the previous one, then attaches the new one with its data, the stored callback and this
 * machine, so a state can hand over to the next by calling accept. attach receives whatever
 * callback is stored at that moment, null if setCallback has not run yet.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Runs one state at a time: actions go to the current state, which hands over to the next state
 * with its data; the states send their results to the callback.
 */
public abstract class StateMachine<A, D, C> implements ActionHandler<A>, StateDataCallback<Reducer<A, D, C>, D> {

    private C callback;
    private Reducer<A, D, C> currentState;

    protected void setCallback(C callback) {
        this.callback = callback;
    }

    public Reducer<A, D, C> getCurrentState() {
        return currentState;
    }

    public void onStart(Reducer<A, D, C> initialState, D initialData) {
        accept(initialState, initialData);
    }

    @Override
    public void handle(A action) {
        // Actions that arrive before onStart or after onStop are dropped.
        if (currentState != null) {
            currentState.reduce(action);
        }
    }

    public void onStop() {
        if (currentState != null) {
            currentState.reset();
            // Cleared after the reset, so later actions are ignored until onStart or accept sets a
            // state again.
            currentState = null;
        }
    }

    @Override
    public void accept(Reducer<A, D, C> state, D data) {
        // The old state is reset before the new one becomes current; accepting the same state
        // again resets it and attaches it anew.
        if (currentState != null) {
            currentState.reset();
        }
        currentState = state;
        state.attach(data, callback, this);
    }
}
