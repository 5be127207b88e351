package com.bosch.myspin.keyboardlib;

/**
 * Creates the voice control variant that fits the connection: through the phone's hands-free
 * profile, as configured for the head unit, or none.
 */
public final class VoiceControlApiFactory {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.VoiceControl;

    /** VOICECONTROL_STATUS_UNAVAILABLE */
    private static final int SESSION_UNAVAILABLE = 0;
    /** VOICECONTROL_SESSION_CONSTRAINT_NOHFP */
    private static final int CONSTRAINT_NO_HFP = 1;

    private VoiceControlApiFactory() {
    }

    /**
     * Voice control runs over the hands-free profile: while it is disconnected, the session is
     * reported unavailable with the constraint "no HFP".
     */
    public static VoiceControlApi createForHfp(BluetoothHfpQueryHandler.ConnectionState hfpState) {
        return new HfpVoiceControl(hfpState);
    }

    /**
     * Voice control as the head unit reports it.
     */
    public static VoiceControlApi createForConfig() {
        return new ForwardingVoiceControl();
    }

    /**
     * Voice control is not enabled: the head unit's reports do not reach the apps, which keep the
     * initial state "not supported".
     */
    public static VoiceControlApi createFallback() {
        return new ForwardingVoiceControl() {
            @Override
            public void onSupportInfo(int supportState, int supportConstraint) {
                Logger2.logDebug(logCategory, "VoiceControl/onSupportInfo dropped, voice control is not enabled");
            }

            @Override
            public void onSessionStatus(int sessionState, int sessionConstraint) {
                Logger2.logDebug(logCategory, "VoiceControl/onSessionStatus dropped, voice control is not enabled");
            }
        };
    }

    private static class ForwardingVoiceControl implements VoiceControlApi {
        volatile VoiceControlListener manager;

        @Override
        public void setManager(VoiceControlListener manager) {
            this.manager = manager;
        }

        @Override
        public void onSupportInfo(int supportState, int supportConstraint) {
            VoiceControlListener target = manager;
            if (target != null) {
                target.handleVoiceSupportInfo(supportState, supportConstraint);
            }
        }

        @Override
        public void onSessionStatus(int sessionState, int sessionConstraint) {
            VoiceControlListener target = manager;
            if (target != null) {
                target.handleVoiceSessionStatus(sessionState, sessionConstraint);
            }
        }

        @Override
        public void clear() {
        }
    }

    private static final class HfpVoiceControl extends ForwardingVoiceControl
            implements BluetoothHfpQueryHandler.ConnectionStateListener {
        private boolean hfpConnected;
        private Integer sessionState;
        private int sessionConstraint;

        HfpVoiceControl(BluetoothHfpQueryHandler.ConnectionState hfpState) {
            hfpConnected = hfpState == BluetoothHfpQueryHandler.ConnectionState.CONNECTED;
        }

        @Override
        public synchronized void onSessionStatus(int sessionState, int sessionConstraint) {
            this.sessionState = sessionState;
            this.sessionConstraint = sessionConstraint;
            forwardSessionStatus();
        }

        @Override
        public synchronized void onConnectionStateChanged(BluetoothHfpQueryHandler.ConnectionState state) {
            Logger2.logDebug(logCategory, "VoiceControl/onHfpConnectionStateChanged " + state);
            hfpConnected = state == BluetoothHfpQueryHandler.ConnectionState.CONNECTED;
            if (sessionState != null) {
                forwardSessionStatus();
            }
        }

        private void forwardSessionStatus() {
            if (hfpConnected) {
                super.onSessionStatus(sessionState, sessionConstraint);
            } else {
                super.onSessionStatus(SESSION_UNAVAILABLE, CONSTRAINT_NO_HFP);
            }
        }

        @Override
        public synchronized void clear() {
            sessionState = null;
            sessionConstraint = 0;
        }
    }
}
