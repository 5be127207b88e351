package com.bosch.myspin.keyboardlib;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Open focus state. It tracks active requests and moves to RELEASING once none remain.
 */
class OpenedState extends AbstractTransitionHandler {

	@Override
	public boolean equals(Object paramObject) {
		return paramObject instanceof OpenedState;
	}

	@Override
	public void onRequest(AudioState paramAudioState, FocusRequest paramRequest) {
		switch (paramAudioState) {
			case REQUEST:
				// A request is granted Open at once and then recorded.
				notifyAppAboutFocus(paramRequest.getClientId(), new FocusResponse(SoftkeyState.Open, SoftkeyMetadata.NoError));
				requests.add(paramRequest);
				return;
			case RELEASE:
				notifyAppAboutFocus(paramRequest.getClientId(), new FocusResponse(SoftkeyState.Close, SoftkeyMetadata.NoError));
				// Release removes every request of that client, not just the first match.
				for (Iterator localIterator = requests.iterator(); localIterator.hasNext(); ) {
					if (((FocusRequest) localIterator.next()).getClientId().equals(paramRequest.getClientId())) {
						localIterator.remove();
					}
				}
				// The last release hands focus back through releaseIvi before moving to RELEASING.
				if (requests.isEmpty()) {
					releaseIvi();
					makeTransition(SessionState2.RELEASING);
				}
				return;
			default:
				Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + paramAudioState + ") status: unhandled");
		}
	}

	@Override
	public void onResponse(AudioState paramAudioState, FocusResponse paramAudioSourceStatus) {
		HashSet localHashSet = new HashSet();
		switch (paramAudioState) {
			case CLOSE:
				// Client ids are collected into a set first, so each client is notified once even
				// with several requests.
				Iterator localIterator3 = requests.iterator();
				while (localIterator3.hasNext()) {
					localHashSet.add(((FocusRequest) localIterator3.next()).getClientId());
				}
				localIterator3 = localHashSet.iterator();
				while (localIterator3.hasNext()) {
					notifyAppAboutFocus((ClientId) localIterator3.next(), paramAudioSourceStatus);
				}
				// CLOSE drops all requests and returns to IDLE.
				requests.clear();
				makeTransition(com.bosch.myspin.keyboardlib.SessionState2.IDLE);
				return;
			case SUSPEND:
				Iterator localIterator2 = requests.iterator();
				while (localIterator2.hasNext()) {
					localHashSet.add(((FocusRequest) localIterator2.next()).getClientId());
				}
				localIterator2 = localHashSet.iterator();
				while (localIterator2.hasNext()) {
					notifyAppAboutFocus((ClientId) localIterator2.next(), paramAudioSourceStatus);
				}
				// SUSPEND keeps the requests and passes them on to SUSPENDED.
				makeTransition(com.bosch.myspin.keyboardlib.SessionState2.SUSPENDED, requests.toArray(new FocusRequest[0]));
				return;
			default:
				Logger2.logWarning(com.bosch.myspin.keyboardlib.AbstractTransitionHandler.logCategory, logPrefix() + "handleAction(" + paramAudioState + ") status: unhandled");
		}
	}

	@Override
	public int hashCode() {
		// The hash is tied to OPENED, matching equals, which treats every OpenedState as equal.
		return SessionState2.OPENED.hashCode();
	}

	@Override
	public void attach(List<FocusRequest> paramList, TargetCallback<Map<String, Object>> targetCallback, StateDataCallback<Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>, List<FocusRequest>> stateDataCallback) {
		super.attach(paramList, targetCallback, stateDataCallback);
		// Entering with no requests releases immediately, the same as after the last RELEASE.
		if (paramList.isEmpty()) {
			releaseIvi();
			makeTransition(SessionState2.RELEASING);
		}
	}
}
