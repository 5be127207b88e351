package com.bosch.myspin.keyboardlib;

/**
 * A callback interface for transferring {@code (State, Data)} pair as a unit.
 *
 * @param <State> the type of the state
 * @param <Data> the type of the data
 */
public interface StateDataCallback<State, Data> {

  /**
   * Accepts the {@code (State, Data)} pair.
   *
   * @param state the current state
   * @param data the current data
   */
  void accept(State state, Data data);
}
