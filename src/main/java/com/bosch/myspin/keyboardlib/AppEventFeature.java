/*
 * Coordinates audio focus between client apps and the head unit. onConnected creates one
 * AudioFocusStateMachine per AudioType and registers it with the ActionAdapter; app requests and
 * releases and head unit answers are then dispatched to the machine of their type. The machines
 * call back onAudioFocusRequest, which goes to the head unit through the current stack, and
 * onAudioFocusResponse, which goes to the client as a MSG_AUDIO_FOCUS message. The connected flag
 * gates every entry point, and onDisconnected stops and unregisters the machines and forgets the
 * stored purposes.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.ServerSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Audio focus of the client apps: one {@link AudioFocusStateMachine} per audio type, registered
 * with the {@link ActionAdapter}, takes the apps' requests and releases and the head unit's
 * answers. What the machines send out goes to the head unit (a request id and the audio control)
 * or to the app concerned (the session state: open, suspended, closed or rejected).
 */
public final class AppEventFeature implements AudioFocusListener {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AudioManagement;

    private final IviEventListener service;
    private final MySpinStackProxy hmi;
    private final ActionAdapter actionAdapter = new ActionAdapter();
    /**
     * Last purpose each audio type was requested with; there is one entry per type, so a later
     * request overwrites an earlier app's purpose.
     */
    private final Map<AudioType, Integer> purposes = new HashMap<>();
    private boolean connected;
    /** Set while the head unit's answer runs through a machine, so the apps learn who changed their focus. */
    private boolean headUnitAnswer;

    private AppEventFeature(IviEventListener service, MySpinStackProxy hmi) {
        this.service = service;
        this.hmi = hmi;
    }

    public static AppEventFeature create(IviEventListener service, MySpinStackProxy hmi) {
        return new AppEventFeature(service, hmi);
    }

    public synchronized void onConnected() {
        // A second onConnected is ignored, so no type gets a second machine.
        if (connected) {
            return;
        }
        connected = true;
        for (AudioType type : AudioType.values()) {
            AudioFocusStateMachine machine = new AudioFocusStateMachine(type, this);
            // Each machine starts in the idle state with an empty request list.
            machine.onStart(FocusState.IDLE.toState(), new ArrayList<FocusRequest>());
            actionAdapter.register(type, machine);
        }
    }

    public synchronized void onDisconnected() {
        connected = false;
        for (AudioType type : AudioType.values()) {
            ActionHandler<Action<AudioState, ?>> machine = actionAdapter.unregister(type);
            // A type without a registered machine yields null and is skipped, so a disconnect
            // without a prior connect does nothing here.
            if (machine != null) {
                ((AudioFocusStateMachine) machine).onStop();
            }
        }
        // Cleared so that a new connection can't send a purpose left over from the last one.
        purposes.clear();
    }

    /**
     * An app asks for the focus of the audio type given as KEY_AUDIO_FOCUS_TYPE.
     */
    public synchronized void requestAudioFocus(ClientId clientId, Bundle request) {
        AudioType type = AudioType.fromValue(request.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE));
        // Requests made before connecting or with an unknown type are logged and dropped; nothing
        // is dispatched, so the app gets no answer.
        if (!connected || type == null) {
            Logger2.logWarning(logCategory, "AppEventFeature/requestAudioFocus dropped, connected=" + connected + ", type=" + type);
            return;
        }
        // Stored before the dispatch because onAudioFocusRequest looks the purpose up when the
        // machine forwards the request; a bundle without the key stores 0.
        purposes.put(type, request.getInt(ServerSdk.KEY_AUDIO_FOCUS_PURPOSE));
        actionAdapter.dispatchRequest(clientId, AudioControl.Request, type);
    }

    /**
     * An app gives up the focus of the audio type given as KEY_AUDIO_FOCUS_TYPE.
     */
    public synchronized void releaseAudioFocus(ClientId clientId, Bundle request) {
        AudioType type = AudioType.fromValue(request.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE));
        // Releases, unlike requests, are dropped without a log when disconnected or of unknown
        // type.
        if (connected && type != null) {
            actionAdapter.dispatchRequest(clientId, AudioControl.Release, type);
        }
    }

    /**
     * The head unit's answer to a request id: open, suspend, close or reject of that id's audio type.
     */
    public synchronized void onResponseFromIvi(int requestId, AudioStatus state, DesiredAudioState metadata) {
        Logger2.logDebug(logCategory, "AppEventFeature/onResponse(" + requestId + ", " + state + ", " + metadata + ")");
        // The audio type is the request id modulo 160; for example id 321 gives 321 % 160 = 1, so
        // AudioType.fromValue(1). A remainder that matches no type gives null and the answer is
        // ignored.
        AudioType type = AudioType.fromValue(requestId % 160);
        // CurrentAudioType and Undefined statuses never reach the machines.
        if (!connected || type == null || state == AudioStatus.CurrentAudioType || state == AudioStatus.Undefined) {
            return;
        }
        onHeadUnitAnswer(type, state, metadata);
    }

    /**
     * The head unit plays another audio type: the open audio of the other types is closed.
     */
    public synchronized void onAudioTypeChanged(AudioType audioType) {
        if (!connected) {
            return;
        }
        for (AudioType type : AudioType.values()) {
            // Every type other than the new one for which getCurrentAudioStatus is true gets a
            // Close with NoError, handled as if the head unit had sent it.
            if (type != audioType && actionAdapter.getCurrentAudioStatus(type)) {
                onHeadUnitAnswer(type, AudioStatus.Close, DesiredAudioState.NoError);
            }
        }
    }

    private void onHeadUnitAnswer(AudioType type, AudioStatus state, DesiredAudioState metadata) {
        // The flag is set around the dispatch so that onAudioFocusResponse can mark the client
        // message as caused by the head unit. The finally block resets it even when the dispatch
        // throws, so a later app-driven response isn't marked.
        headUnitAnswer = true;
        try {
            actionAdapter.dispatchResponse(type, state, metadata);
        } finally {
            headUnitAnswer = false;
        }
    }

    /**
     * A gone app's focus is released.
     */
    public synchronized void removeClient(ClientId clientId) {
        if (!connected) {
            return;
        }
        for (AudioType type : AudioType.values()) {
            // Release goes to the machine of every type, whether or not the client held that type.
            actionAdapter.dispatchRequest(clientId, AudioControl.Release, type);
        }
    }

    @Override
    public void onAudioFocusRequest(AudioType audioType, FocusRequest request, int requestId) {
        AudioControl control = request.getFocusType();
        Integer purpose = purposes.get(audioType);
        // Only a Request carries the stored purpose; a Release, or a type with no stored purpose,
        // sends 0.
        hmi.getCurrentStack().sendAudioFocusRequest(requestId, control.getValue(),
                control == AudioControl.Request && purpose != null ? purpose : 0);
    }

    @Override
    public void onAudioFocusResponse(AudioType audioType, ClientId clientId, FocusResponse response) {
        Bundle data = new Bundle();
        data.putInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE, audioType.getValue());
        data.putInt(ServerSdk.KEY_AUDIO_FOCUS_STATE, response.getStatus().getCode());
        // True only while onHeadUnitAnswer is dispatching; responses caused by app requests send
        // false.
        data.putBoolean(ServerSdk.KEY_AUDIO_FOCUS_BY_HEAD_UNIT, headUnitAnswer);
        Message msg = Message.obtain();
        msg.what = ServerSdk.MSG_AUDIO_FOCUS;
        msg.setData(data);
        service.onClientMessage(clientId, msg);
    }
}
