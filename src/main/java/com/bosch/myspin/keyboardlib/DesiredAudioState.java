/*
 * Wraps the raw code in a value object; fromCode creates a new instance on every call.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The target byte of a head unit audio response: the audio state the head unit wants the
 * requesting app to take. It is passed on with the response as the head unit sent it.
 */
public final class DesiredAudioState {

    /** The metadata of a status that the phone itself gives an app. */
    public static final DesiredAudioState NoError = new DesiredAudioState(0);

    /**
     * Kept exactly as received, with no range check; only toString shows it.
     */
    private final int code;

    private DesiredAudioState(int code) {
        this.code = code;
    }

    /**
     * Returns a new object even for code 0, so the result is never the NoError instance itself.
     */
    public static DesiredAudioState fromCode(int code) {
        return new DesiredAudioState(code);
    }

    @Override
    public String toString() {
        return "DesiredAudioState(" + code + ")";
    }
}
