package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.ServerSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio focus of the client apps: an app's request or release goes to the head unit with a request
 * id (a counter times 160 plus the audio type), the head unit's answer for that id tells the app
 * whether it holds the focus. One app holds the focus of an audio type at a time.
 */
public final class AppEventFeature {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AudioManagement;
    /** Audio control sent with a request id. */
    private static final int CONTROL_REQUEST = 1;
    private static final int CONTROL_RELEASE = 2;

    private final IviEventListener service;
    private final MySpinStackProxy hmi;
    private final Map<AudioType, ClientId> owners = new HashMap<>();
    private final Map<AudioType, Integer> requestIds = new HashMap<>();
    private int requestCounter;
    private boolean connected;

    private AppEventFeature(IviEventListener service, MySpinStackProxy hmi) {
        this.service = service;
        this.hmi = hmi;
    }

    public static AppEventFeature create(IviEventListener service, MySpinStackProxy hmi) {
        return new AppEventFeature(service, hmi);
    }

    public synchronized void onConnected() {
        connected = true;
    }

    public synchronized void onDisconnected() {
        connected = false;
        owners.clear();
        requestIds.clear();
    }

    /**
     * An app asks for the focus of the audio type given as KEY_AUDIO_FOCUS_TYPE.
     */
    public synchronized void requestAudioFocus(ClientId clientId, Bundle request) {
        AudioType type = AudioType.fromValue(request.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE));
        if (!connected || type == null) {
            Logger2.logWarning(logCategory, "AppEventFeature/requestAudioFocus dropped, connected=" + connected + ", type=" + type);
            return;
        }
        ClientId previous = owners.put(type, clientId);
        if (previous != null && !previous.equals(clientId)) {
            notifyClient(previous, type, false, false);
        }
        int requestId = (requestCounter++ % 13421772) * 160 + type.getValue();
        requestIds.put(type, requestId);
        hmi.getCurrentStack().setColor(requestId, CONTROL_REQUEST, request.getInt(ServerSdk.KEY_AUDIO_FOCUS_PURPOSE));
    }

    /**
     * An app gives up the focus of the audio type given as KEY_AUDIO_FOCUS_TYPE; only its holder can.
     */
    public synchronized void releaseAudioFocus(ClientId clientId, Bundle request) {
        AudioType type = AudioType.fromValue(request.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE));
        if (type != null && clientId.equals(owners.get(type))) {
            release(type);
        }
    }

    private void release(AudioType type) {
        owners.remove(type);
        Integer requestId = requestIds.remove(type);
        if (connected && requestId != null) {
            hmi.getCurrentStack().setColor(requestId, CONTROL_RELEASE, 0);
        }
    }

    /**
     * The head unit's answer to a request id: open gives the holder the focus, suspend takes it
     * for now, close and reject end the holder's focus.
     */
    public synchronized void onSoftkeyEvent(int requestId, SoftkeyState state, SoftkeyMetadata metadata) {
        Logger2.logDebug(logCategory, "AppEventFeature/onResponse(" + requestId + ", " + state + ", " + metadata + ")");
        AudioType type = AudioType.fromValue(requestId % 160);
        Integer current = requestIds.get(type);
        if (type == null || current == null || current != requestId) {
            return;
        }
        ClientId owner = owners.get(type);
        switch (state) {
            case Open:
                notifyClient(owner, type, true, true);
                break;
            case Suspend:
                notifyClient(owner, type, false, true);
                break;
            case Close:
            case Reject:
                owners.remove(type);
                requestIds.remove(type);
                notifyClient(owner, type, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * The head unit plays another audio type: the holders of the other types lose their focus.
     */
    public synchronized void onAudioTypeChanged(AudioType audioType) {
        for (Map.Entry<AudioType, ClientId> entry : new HashMap<>(owners).entrySet()) {
            if (entry.getKey() != audioType) {
                owners.remove(entry.getKey());
                requestIds.remove(entry.getKey());
                notifyClient(entry.getValue(), entry.getKey(), false, true);
            }
        }
    }

    /**
     * A gone app's focus is released.
     */
    public synchronized void removeClient(ClientId clientId) {
        for (Map.Entry<AudioType, ClientId> entry : new HashMap<>(owners).entrySet()) {
            if (entry.getValue().equals(clientId)) {
                release(entry.getKey());
            }
        }
    }

    private void notifyClient(ClientId clientId, AudioType type, boolean gained, boolean byHeadUnit) {
        if (clientId == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE, type.getValue());
        data.putBoolean(ServerSdk.KEY_AUDIO_FOCUS_GAINED, gained);
        data.putBoolean(ServerSdk.KEY_AUDIO_FOCUS_BY_HEAD_UNIT, byHeadUnit);
        Message msg = Message.obtain();
        msg.what = ServerSdk.MSG_AUDIO_FOCUS;
        msg.setData(data);
        service.onClientMessage(clientId, msg);
    }
}
