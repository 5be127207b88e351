/*
 * Subclasses receive the head unit's voice support info and session status through onSupportInfo
 * and onSessionStatus, and forward them with notifyCallInfo and notifyResponse to the listener
 * given to setManager. The manager field is volatile, and each notify copies it to a local first,
 * so a setManager on another thread cannot null it between the check and the call. When no manager
 * is set, notifications are dropped.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Takes the head unit's voice control support info and session status and hands them, as the
 * connection allows, to the manager that tells the client apps.
 */
public abstract class VoiceControlApi {

    /**
     * Receives the voice control state meant for the client apps.
     */
    public interface VoiceControlListener {
        void handleVoiceSupportInfo(int supportState, int supportConstraint);

        void handleVoiceSessionStatus(int sessionState, int sessionConstraint);
    }

    static final Logger2.LogCategory TAG = Logger2.LogCategory.VoiceControl;

    private volatile VoiceControlListener manager;

    public void setManager(VoiceControlListener manager) {
        this.manager = manager;
    }

    public abstract void onSupportInfo(int supportState, int supportConstraint);

    public abstract void onSessionStatus(int sessionState, int sessionConstraint);

    /**
     * Forgets the state of the ended connection.
     */
    public void clear() {
    }

    void notifyCallInfo(int supportState, int supportConstraint) {
        VoiceControlListener target = manager;
        if (target != null) {
            target.handleVoiceSupportInfo(supportState, supportConstraint);
        }
    }

    void notifyResponse(int sessionState, int sessionConstraint) {
        VoiceControlListener target = manager;
        if (target != null) {
            target.handleVoiceSessionStatus(sessionState, sessionConstraint);
        }
    }
}
