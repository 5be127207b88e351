/*
 * Audio focus state in which focus is shared: new focus requests are rejected, releases are
 * accepted, and IVI responses move the state machine on. The requests list and notifyAppAboutFocus
 * come from AbstractTransitionHandler. When the last client releases, the IVI is released and the
 * state becomes RELEASING. A CLOSE response sends every waiting client the response and returns to
 * IDLE, while an OPEN response moves to OPENED with the current requests.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class SharedAccessState extends AbstractTransitionHandler {
    @Override
    public boolean equals(Object obj) {
        // Every SharedAccessState equals every other, so instances are interchangeable as state
        // values.
        return obj instanceof SharedAccessState;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the equals above.
        return FocusState.SUSPENDED.hashCode();
    }

    @Override
    public void onRequest(final AudioState action, final FocusRequest request) {
        switch (action) {
            case REQUEST:
                notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Reject, DesiredAudioState.NoError));
                break;
            case RELEASE:
                notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Close, DesiredAudioState.NoError));
                // Removing through the iterator avoids a ConcurrentModificationException; all
                // requests of the releasing client are removed, not only the first.
                for (final Iterator<FocusRequest> iter = requests.iterator(); iter.hasNext(); ) {
                    if (iter.next().getClientId().equals(request.getClientId())) {
                        iter.remove();
                    }
                }
                // The IVI is released only when no client holds a request; otherwise the state
                // stays as it is.
                if (requests.isEmpty()) {
                    releaseIvi();
                    makeTransition(FocusState.RELEASING);
                }
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public void onResponse(final AudioState action, final FocusResponse response) {
        // The set gives each client one notification even if it has several requests; for example,
        // requests from A, A and B give two notifications.
        final Set<ClientId> clients = new HashSet<ClientId>();
        switch (action) {
            case CLOSE:
                for (final FocusRequest request : requests) {
                    clients.add(request.getClientId());
                }
                for(final ClientId client : clients) {
                    notifyAppAboutFocus(client, response);
                }
                requests.clear();
                makeTransition(FocusState.IDLE);
                break;
            case OPEN:
                for (final FocusRequest request : requests) {
                    clients.add(request.getClientId());
                }
                for(final ClientId client : clients) {
                    notifyAppAboutFocus(client, response);
                }
                // Unlike CLOSE, the requests are kept and passed on to the OPENED state.
                makeTransition(FocusState.OPENED, requests.toArray(new FocusRequest[]{}));
                break;
            default:
                Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + action + ") status: unhandled");
                break;
        }
    }
}
