package com.bosch.myspin.keyboardlib;

/**
 * Takes the head unit's voice control support info and session status and hands them, as the
 * connection allows, to the manager that tells the client apps.
 */
public interface VoiceControlApi {

    /**
     * Receives the voice control state meant for the client apps.
     */
    interface VoiceControlListener {
        void handleVoiceSupportInfo(int supportState, int supportConstraint);

        void handleVoiceSessionStatus(int sessionState, int sessionConstraint);
    }

    void setManager(VoiceControlListener manager);

    void onSupportInfo(int supportState, int supportConstraint);

    void onSessionStatus(int sessionState, int sessionConstraint);

    /**
     * Forgets the state of the ended connection.
     */
    void clear();
}
