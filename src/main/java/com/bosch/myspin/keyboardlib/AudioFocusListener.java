/*
 * Callback interface with two directions: toward the head unit, a focus request with its id;
 * toward one app, a focus response for an audio type.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Receives what an {@link AudioFocusStateMachine} sends out: requests for the head unit and
 * responses for the apps.
 */
public interface AudioFocusListener {
    void onAudioFocusRequest(AudioType audioType, FocusRequest request, int requestId);

    void onAudioFocusResponse(AudioType audioType, ClientId clientId, FocusResponse response);
}
