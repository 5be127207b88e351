package com.bosch.myspin.keyboardlib;

/**
 * This enum represents possible Audio states.
 *
 */
public enum AudioState {
    /** When AudioControl is sent */
    REQUEST,
    /** When AudioControl is sent */
    RELEASE,
    /** When AudioStatus is received and audio is open */
    OPEN,
    /** When AudioStatus is received and audio is suspended */
    SUSPEND,
    /** When AudioStatus is received and audio is closed */
    CLOSE,
    /** When AudioStatus is received and audio is rejected */
    REJECT;

    /**
     * Returns corresponding state from audio control
     *
     * @param audioControl audio control
     *
     * @return corresponding state
     */
    public static AudioState fromAudioControl(final AudioControl audioControl) {
        // Only Request and Release map to states; any other value throws.
        switch (audioControl) {
            case Request:
                return AudioState.REQUEST;
            case Release:
                return AudioState.RELEASE;
            default:
                throw new IllegalStateException("Incorrect audio control");
        }
    }

    /**
     * Returns corresponding state from audio status
     *
     * @param audioStatus audio status
     *
     * @return corresponding state
     */
    public static AudioState fromAudioStatus(final AudioStatus audioStatus) {
        // Each status maps one to one; a status added later throws until it is mapped here.
        switch (audioStatus) {
            case Open:
                return AudioState.OPEN;
            case Close:
                return AudioState.CLOSE;
            case Suspend:
                return AudioState.SUSPEND;
            case Reject:
                return AudioState.REJECT;
            default:
                throw new IllegalStateException("Incorrect audio status");
        }
    }
}
