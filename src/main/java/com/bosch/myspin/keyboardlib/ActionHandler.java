package com.bosch.myspin.keyboardlib;

/**
 * An encapsulation of a callback mechanism.
 * 
 */
public interface ActionHandler<Action> {
    /**
     * Receives the action that triggered the callback.
     */
    void handle(Action action);
}
