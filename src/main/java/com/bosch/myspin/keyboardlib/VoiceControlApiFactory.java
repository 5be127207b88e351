package com.bosch.myspin.keyboardlib;

/**
 * Creates the voice control variant that fits the connection: through the phone's hands-free
 * profile, as configured for the head unit, or none.
 */
public final class VoiceControlApiFactory {

    /**
     * The private constructor keeps this static factory from being instantiated. Each create
     * method returns a new VoiceControlApi.
     */
    private VoiceControlApiFactory() {
    }

    /**
     * Voice control runs over the hands-free profile: while it is disconnected, the session is
     * reported unavailable with the constraint "no HFP".
     */
    public static VoiceControlApi createForHfp(BluetoothHfpQueryHandler.ConnectionState hfpState) {
        // The HFP connection state is passed once, when the handler is created.
        return new HfpVcResponseHandler(hfpState);
    }

    /**
     * Voice control as the head unit reports it.
     */
    public static VoiceControlApi createForConfig() {
        return new AxisForwardingAdapter();
    }

    /**
     * Voice control is not enabled: the head unit's reports do not reach the apps, which keep the
     * initial state "not supported".
     */
    public static VoiceControlApi createFallback() {
        // The anonymous fallback only logs each report, so it never calls notifyCallInfo or
        // notifyResponse and the manager receives nothing.
        return new VoiceControlApi() {
            @Override
            public void onSupportInfo(int supportState, int supportConstraint) {
                Logger2.logDebug(TAG, "VoiceControl/onSupportInfo dropped, voice control is not enabled");
            }

            @Override
            public void onSessionStatus(int sessionState, int sessionConstraint) {
                Logger2.logDebug(TAG, "VoiceControl/onSessionStatus dropped, voice control is not enabled");
            }
        };
    }
}
