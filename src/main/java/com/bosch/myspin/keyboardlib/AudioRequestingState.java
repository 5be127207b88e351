/*
 * Handles the requesting state of the audio focus machine. onRequest takes app requests and
 * releases, and onResponse takes the head unit's answer and fans it out. Both work on the requests
 * collection kept by the AbstractTransitionHandler base. On OPEN and SUSPEND the pending requests
 * are handed to the next state.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Requesting focus state: the request went to the head unit and its answer is awaited. Further
 * requests wait with it; the answer goes to every waiting app and leads to OPENED, SUSPENDED or,
 * on close or reject, IDLE. Releasing the last waiting request releases the IVI.
 */
class AudioRequestingState extends AbstractTransitionHandler {

    @Override
    public void onRequest(AudioState state, FocusRequest request) {
        switch (state) {
            case REQUEST:
                // A request is queued as is, so the same client may appear more than once;
                // onResponse folds that to one notification.
                requests.add(request);
                break;
            case RELEASE:
                // The releasing app is answered Close at once, without waiting for the head unit.
                notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Close, DesiredAudioState.NoError));
                // An iterator is used so entries can be removed during the loop; every request of
                // that client is dropped, not just the first.
                for (Iterator<FocusRequest> iter = requests.iterator(); iter.hasNext(); ) {
                    if (iter.next().getClientId().equals(request.getClientId())) {
                        iter.remove();
                    }
                }
                // Focus is released and the machine moves on only when no other app still waits;
                // otherwise it stays requesting for the remaining apps.
                if (requests.isEmpty()) {
                    releaseIvi();
                    makeTransition(FocusState.RELEASING);
                }
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
                break;
        }
    }

    @Override
    public void onResponse(AudioState state, FocusResponse response) {
        // A set, so each client is told once. For example, two requests from A and one from B give
        // {A, B} and two notifications.
        Set<ClientId> clients = new HashSet<ClientId>();
        for (FocusRequest request : requests) {
            clients.add(request.getClientId());
        }
        switch (state) {
            case OPEN:
                notifyAll(clients, response);
                // The pending requests go along to OPENED as an array; the collection itself is
                // not cleared on this path.
                makeTransition(FocusState.OPENED, requests.toArray(new FocusRequest[0]));
                break;
            case SUSPEND:
                notifyAll(clients, response);
                makeTransition(FocusState.SUSPENDED, requests.toArray(new FocusRequest[0]));
                break;
            case CLOSE:
            case REJECT:
                notifyAll(clients, response);
                // Cleared before the transition, so IDLE starts with no pending requests.
                requests.clear();
                makeTransition(FocusState.IDLE);
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
                break;
        }
    }

    private void notifyAll(Set<ClientId> clients, FocusResponse response) {
        for (ClientId client : clients) {
            notifyAppAboutFocus(client, response);
        }
    }

    @Override
    public boolean equals(Object other) {
        // All instances are equal, so states compare by type only; hashCode agrees by using the
        // REQUESTING constant's hash.
        return other instanceof AudioRequestingState;
    }

    @Override
    public int hashCode() {
        return FocusState.REQUESTING.hashCode();
    }
}
