/*
 * Callbacks for a voice control request type and a status constraint from the client apps.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Sends voice control requests and resignations of the client apps to the head unit.
 */
public interface VoiceControlSession {
    void onVoiceControlSuggestion(int requestType);

    void onStatusChanged(int constraint);
}
