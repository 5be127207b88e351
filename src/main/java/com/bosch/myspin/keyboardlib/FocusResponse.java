/*
 * Immutable action data that pairs an audio status with the desired audio state. Only the status
 * has a getter; the metadata appears only in toString.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The audio focus status of the head unit for one audio type, as it answered or as the focus
 * states pass it on to an app.
 */
public final class FocusResponse implements ActionData {
    private final AudioStatus status;
    private final DesiredAudioState metadata;

    public FocusResponse(AudioStatus status, DesiredAudioState metadata) {
        this.status = status;
        this.metadata = metadata;
    }

    public AudioStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "FocusResponse(" + status + ", " + metadata + ")";
    }
}
