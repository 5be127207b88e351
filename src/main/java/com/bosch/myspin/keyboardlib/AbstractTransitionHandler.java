/*
 * Routes audio-focus actions to subclass hooks and gives subclasses helpers to answer them. reduce
 * reads the current AudioState from the action type. It sends FocusRequest data to onRequest and
 * any other data to onResponse. attach must run before the helpers: it stores the pending
 * requests, the callback that reaches the app or IVI, and the callback that reaches the
 * dispatcher. reset drops all three. While a callback is null, the helper that needs it only logs
 * a warning and sends nothing.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template class for dispatcher transition handling
 *
 */
public abstract class AbstractTransitionHandler implements Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>> {

    final static Logger2.LogCategory logCategory = Logger2.LogCategory.AudioManagement;

    /**
     * Filled by attach and emptied only by reset, so a second attach without reset appends to the
     * requests already held.
     */
    final List<FocusRequest> requests = new ArrayList<FocusRequest>();
    private TargetCallback<Map<String, Object>> responseCallback;
    private StateDataCallback<Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>, List<FocusRequest>> dispatcherCallback;

    @Override
    public void reset() {
        // After this, makeTransition and the notify helpers only log warnings until attach
        // supplies new callbacks.
        this.requests.clear();
        this.responseCallback = null;
        this.dispatcherCallback = null;
    }

    String logPrefix() {
        return getClass().getSimpleName() + "/";
    }

    protected abstract void onRequest(AudioState currentState, FocusRequest request);

    protected abstract void onResponse(AudioState currentState, FocusResponse focusResponse);

    @Override
    public void reduce(Action<AudioState, ? extends Object> action) {
        // The action's type field carries the current state, and its data field carries the
        // request or response.
        final AudioState currentState = action.getType();
        if (action.getData() instanceof FocusRequest) {
            this.onRequest(currentState, (FocusRequest) action.getData());
        } else {
            // Data that is not a FocusRequest is cast to FocusResponse. Null data fails the
            // instanceof test and reaches onResponse as null, while any other type throws
            // ClassCastException.
            this.onResponse(currentState, (FocusResponse) action.getData());
        }
    }

    void makeTransition(FocusState target, FocusRequest... followup) {
        if (this.dispatcherCallback != null) {
            // Calling makeTransition(target) with no follow-ups passes an empty varargs array,
            // which Arrays.asList turns into an empty list. The new ArrayList branch is taken only
            // when a null array is passed explicitly.
            this.dispatcherCallback.accept(target.toState(), followup == null ? new ArrayList<FocusRequest>() : Arrays.asList(followup));
        } else {
            Logger2.logWarning(logCategory, logPrefix() + "makeTransition: dispatcherCallback == null");
        }
    }

    void notifyAppAboutFocus(ClientId targetApp, FocusResponse status) {
        if (this.responseCallback != null) {
            // The receiver reads the client id and the focus response from the map under these two
            // string keys.
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("com.bosch.audiofocus.KEY_CLIENT_ID", targetApp);
            map.put("com.bosch.audiofocus.KEY_AUDIO_FOCUS_RESPONSE", status);
            this.responseCallback.onTarget(DisplayType.APP, map);
        } else {
            Logger2.logWarning(logCategory, logPrefix() + "notifyAppAbout: dispatcherCallback == null");
        }
    }

    /**
     * Stores the pending requests and the callbacks used by this handler.
     *
     * @param pendingActions the pending actions
     * @param consumer call back to send a response to the IVI or App
     * @param publisher call back to send an action to the dispatcher
     */
    @Override
    public void attach(List<FocusRequest> pendingActions,
                      TargetCallback<Map<String, Object>> consumer,
                      StateDataCallback<Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>, List<FocusRequest>> publisher) {
        // ArrayList.addAll throws NullPointerException for a null list. The callbacks are stored
        // as given, so null callbacks are accepted.
        this.requests.addAll(pendingActions);
        this.responseCallback = consumer;
        this.dispatcherCallback = publisher;
    }

    /**
     * Sends a release request for the IVI client to the IVI
     */
    void releaseIvi() {
        // The release is addressed to the client named "IVI" with id 0.
        notifyIvi(new FocusRequest(new ClientId("IVI", 0), AudioControl.Release));
    }

    /**
     * Inform IVI about audio focus request
     *
     * @param request the audio focus request
     */
    void notifyIvi(FocusRequest request) {
        if (this.responseCallback != null) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("com.bosch.audiofocus.KEY_AUDIO_FOCUS_REQUEST", request);
            this.responseCallback.onTarget(DisplayType.IVI, map);
        } else {
            Logger2.logWarning(logCategory, logPrefix() + "notifyAppAbout: dispatcherCallback == null");
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + hashCode();
    }

}
