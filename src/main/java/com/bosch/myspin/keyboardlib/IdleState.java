/*
 * Idle state of the audio-focus transition handler. A new focus request is queued, forwarded to
 * the IVI, and moves the machine to REQUESTING with all queued requests. A release is answered
 * directly with a closed focus to its client.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;
import java.util.Map;

public class IdleState extends AbstractTransitionHandler {

    @Override
    public void onRequest(AudioState state, FocusRequest request) {
        switch (state) {
            case REQUEST:
                requests.add(request);
                notifyIvi(request);
                makeTransition(FocusState.REQUESTING, requests.toArray(new FocusRequest[0]));
                break;
            // Nothing is held while idle, so a release is answered at once with Close instead of
            // being forwarded.
            case RELEASE:
                notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Close, DesiredAudioState.NoError));
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + state + " status: unhandled");
                break;
        }
    }

    @Override
    public void onResponse(AudioState state, FocusResponse response) {
        Logger2.logWarning(logCategory, logPrefix() + state + " status: unhandled");
    }

    @Override
    public void attach(List<FocusRequest> requests, TargetCallback<Map<String, Object>> connection,
            StateDataCallback<Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>, List<FocusRequest>> callback) {
        super.attach(requests, connection, callback);
        // Requests handed over on attach are resumed immediately: only the first is sent to the
        // IVI, but all of them are carried into REQUESTING.
        if (!requests.isEmpty()) {
            FocusRequest request = requests.get(0);
            notifyIvi(request);
            makeTransition(FocusState.REQUESTING, requests.toArray(new FocusRequest[0]));
        } else {
            Logger2.logDebug(logCategory, logPrefix() + "onEnterState waiting for actions");
        }
    }

    /**
     * All IdleState instances are equal, which matches hashCode being taken from FocusState.IDLE.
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
