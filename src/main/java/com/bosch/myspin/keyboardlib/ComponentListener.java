/*
 * Generic over state type C and action type A; one call per transition.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Moves a state machine to a new state, handing it the action that caused the move (or null).
 */
public interface ComponentListener<C, A> {

    void transitionTo(C component, A action);
}
