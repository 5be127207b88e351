/*
 * Maps between the five enum constants and the state objects of the audio focus reducer. fromState
 * classifies a state by its concrete class. toState builds a new state object on every call, so
 * two results never compare equal by identity.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;
import java.util.Map;

public enum FocusState {
    IDLE, REQUESTING, OPENED, SUSPENDED, RELEASING;

    public static FocusState fromState(Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>> state) {
        if (state instanceof IdleState) {
            return IDLE;
        }
        if (state instanceof OpenedState) {
            return OPENED;
        }
        if (state instanceof SharedAccessState) {
            return SUSPENDED;
        }
        if (state instanceof AudioRequestingState) {
            return REQUESTING;
        }
        if (state instanceof ReleasingState2) {
            return RELEASING;
        }
        // Any other class throws, and so does null, because instanceof is false for null.
        throw new IllegalStateException("Unsupported value: " + state);
    }

    public Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>> toState() {
        switch (this) {
            case IDLE: {
                return new IdleState();
            }
            case REQUESTING: {
                return new AudioRequestingState();
            }
            case OPENED: {
                return new OpenedState();
            }
            case SUSPENDED: {
                return new SharedAccessState();
            }
            case RELEASING: {
                return new ReleasingState2();
            }
        }
        // Not reachable with the five constants, but Java still needs a return or throw after the
        // switch.
        throw new IllegalStateException("Unsupported state: " + this);
    }
}
