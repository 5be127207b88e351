package com.bosch.myspin.keyboardlib;

import java.util.List;
import java.util.Map;

/**
 * Idle audio focus state: a new request is forwarded to the head unit at once and moves the
 * handler to REQUESTING.
 */
public class IdleState extends AbstractTransitionHandler {

    @Override
    public void onRequest(AudioState state, AudioRequest request) {
        switch (state) {
            case REQUEST:
                requests.add(request);
                notifyIvi(request);
                makeTransition(FocusState.REQUESTING, requests.toArray(new AudioRequest[0]));
                break;
            case RELEASE:
                // A release while idle is answered directly with Close and no error, since nothing
                // holds focus.
                notifyAppAboutFocus(request.getRequester(), new AudioResponse(FocusChange.Close, FocusError.NoError));
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + state + " status: unhandled");
                break;
        }
    }

    @Override
    public void onResponse(AudioState state, AudioResponse response) {
        Logger2.logWarning(logCategory, logPrefix() + state + " status: unhandled");
    }

    @Override
    public void onEnterState(List<AudioRequest> requests, TargetCallback<Map<String, Object>> connection,
            TransitionCallback<Triple<StateEvent<AudioState, ? extends Object>, List<AudioRequest>, TargetCallback<Map<String, Object>>>, List<AudioRequest>> callback) {
        super.onEnterState(requests, connection, callback);
        // Requests queued before entering this state are replayed: only the first is sent to the
        // head unit, but all of them are carried into REQUESTING.
        if (!requests.isEmpty()) {
            AudioRequest request = requests.get(0);
            notifyIvi(request);
            makeTransition(FocusState.REQUESTING, requests.toArray(new AudioRequest[0]));
        } else {
            Logger2.logDebug(logCategory, logPrefix() + "onEnterState waiting for actions");
        }
    }

    /**
     * All instances compare equal; the hash comes from the IDLE constant so it agrees with equals.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof IdleState;
    }

    @Override
    public int hashCode() {
        return FocusState.IDLE.hashCode();
    }
}
