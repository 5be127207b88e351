/*
 * Attaches to data, a dispatcher and a callback, then reduces actions and resets.
 */
package com.bosch.myspin.keyboardlib;

public interface Reducer<Action, Data, Dispatcher> {
    void attach(Data data, Dispatcher dispatcher, StateDataCallback<Reducer<Action, Data, Dispatcher>, Data> stateDataCallback);

    void reduce(Action action);

    void reset();
}
