/*
 * Handles audio focus events while focus is being released. New requests are collected in the
 * inherited requests list. A release answers the releasing client with Close and drops every
 * pending request from that client. A CLOSE response moves to IDLE and notifies only the requests
 * still collected. All instances compare equal, and their hash is tied to FocusState.RELEASING.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Iterator;

class ReleasingState2 extends AbstractTransitionHandler {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReleasingState2;
    }

    @Override
    public void onRequest(AudioState state, FocusRequest request) {
        switch(state)
        {
        case REQUEST:
            requests.add(request); //Adding the request to list which are to be alerted upon releasing the resource
            break;

        case RELEASE:
            Iterator<FocusRequest> iterator = requests.iterator();
            // Close is sent before the client's pending requests are removed.
            notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Close, DesiredAudioState.NoError));
            while(iterator.hasNext()) {
                if(iterator.next().getClientId().equals(request.getClientId())) {
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // it removes every queued request with that client id, not just the first.
                    iterator.remove();
                }
            }
            break;

        default:
            Logger2.logDebug(logCategory, "ReleasingState/handleAction(" + state + ") status: unhandled");
            break;
        }
    }

    @Override
    public void onResponse(AudioState state, FocusResponse response) {
        switch (state)
        {
        case REJECT:
            Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
            break;
        case CLOSE:
            // Only requests still listed at this point receive the transition, so clients that
            // released earlier are left out.
            makeTransition(FocusState.IDLE, requests.toArray(new FocusRequest[0]));  //Sending states to only those who had requested them

            break;
        default:
            Logger2.logDebug(logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
            break;
        }
    }

    @Override
    public int hashCode() {
        return FocusState.RELEASING.hashCode();
    }
}
