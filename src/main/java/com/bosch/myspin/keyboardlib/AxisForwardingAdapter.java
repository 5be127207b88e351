package com.bosch.myspin.keyboardlib;

/**
 * Forwards both reports of the head unit directly to the manager of {@link VoiceControlApi}.
 */
class AxisForwardingAdapter extends VoiceControlApi {

    @Override
    public void onSupportInfo(int firstAxis, int value) {
        // Both axis calls are passed through with no filtering or reordering.
        notifyCallInfo(firstAxis, value);
    }

    @Override
    public void onSessionStatus(int secondAxis, int value) {
        notifyResponse(secondAxis, value);
    }
}
