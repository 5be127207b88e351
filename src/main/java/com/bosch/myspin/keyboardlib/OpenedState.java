/*
 * Handles focus requests and responses in the opened state, keeping the shared list of stored
 * requests and moving to RELEASING, IDLE or SUSPENDED. Every instance compares equal to any other
 * OpenedState.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OpenedState extends AbstractTransitionHandler {

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OpenedState;
	}

	@Override
	public void onRequest(AudioState state, FocusRequest request) {
		switch (state) {
			case REQUEST:
				// The client is told Open straight away, before its request is stored for a later
				// release, close or suspend.
				notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Open, DesiredAudioState.NoError));
				requests.add(request);
				return;
			case RELEASE:
				notifyAppAboutFocus(request.getClientId(), new FocusResponse(AudioStatus.Close, DesiredAudioState.NoError));
				// Every stored request of that client is removed, not just one, so a client that
				// requested twice is fully released.
				for (Iterator iterator = requests.iterator(); iterator.hasNext(); ) {
					if (((FocusRequest) iterator.next()).getClientId().equals(request.getClientId())) {
						iterator.remove();
					}
				}
				// The handler releases and leaves this state only once no request remains.
				if (requests.isEmpty()) {
					releaseIvi();
					makeTransition(FocusState.RELEASING);
				}
				return;
			default:
				Logger2.logWarning(logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
		}
	}

	@Override
	public void onResponse(AudioState state, FocusResponse response) {
		// A set, so a client with several stored requests is notified once.
		HashSet clientIds = new HashSet();
		switch (state) {
			case CLOSE:
				Iterator closeIterator = requests.iterator();
				while (closeIterator.hasNext()) {
					clientIds.add(((FocusRequest) closeIterator.next()).getClientId());
				}
				closeIterator = clientIds.iterator();
				while (closeIterator.hasNext()) {
					notifyAppAboutFocus((ClientId) closeIterator.next(), response);
				}
				// Requests are cleared before moving to IDLE; on SUSPEND they are instead handed
				// to SUSPENDED as an array.
				requests.clear();
				makeTransition(com.bosch.myspin.keyboardlib.FocusState.IDLE);
				return;
			case SUSPEND:
				Iterator suspendIterator = requests.iterator();
				while (suspendIterator.hasNext()) {
					clientIds.add(((FocusRequest) suspendIterator.next()).getClientId());
				}
				suspendIterator = clientIds.iterator();
				while (suspendIterator.hasNext()) {
					notifyAppAboutFocus((ClientId) suspendIterator.next(), response);
				}
				makeTransition(com.bosch.myspin.keyboardlib.FocusState.SUSPENDED, requests.toArray(new FocusRequest[0]));
				return;
			default:
				Logger2.logWarning(com.bosch.myspin.keyboardlib.AbstractTransitionHandler.logCategory, logPrefix() + "handleAction(" + state + ") status: unhandled");
		}
	}

	@Override
	public int hashCode() {
		// Consistent with equals: all OpenedState instances share one hash.
		return FocusState.OPENED.hashCode();
	}

	@Override
	public void attach(List<FocusRequest> pendingActions, TargetCallback<Map<String, Object>> targetCallback, StateDataCallback<Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>, List<FocusRequest>> stateDataCallback) {
		super.attach(pendingActions, targetCallback, stateDataCallback);
		// Entering with no pending requests releases at once, so the state is not kept with
		// nothing to serve.
		if (pendingActions.isEmpty()) {
			releaseIvi();
			makeTransition(FocusState.RELEASING);
		}
	}
}
