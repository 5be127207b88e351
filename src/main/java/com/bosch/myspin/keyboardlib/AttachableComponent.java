/*
 * Declares the lifecycle of a state: attach hands it the model, the dispatcher and the listener
 * for the next state, handleAction takes the actions, and detach ends it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A state that a {@link ComponentListener} attaches with the action that led to it, the dispatcher it acts through
 * and the listener that moves to the next state.
 *
 * @param <M> the type of the action handed in on attach
 * @param <A> the type of the actions handled
 * @param <D> the type of the dispatcher
 */
public interface AttachableComponent<M, A, D> {

    void attach(M model, D dispatcher, ComponentListener<AttachableComponent<M, A, D>, A> listener);

    void detach();

    void handleAction(A action);
}
