/*
 * Maps protocol session states to their codes and back. fromCode is the way from a received code
 * to a constant, with Undefined standing for any code no other constant has.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Enum used int the protocol to indicate the session state.
 */
public enum AudioStatus {
    /**
     * The session is reject/not allowed.
     */
    Reject(0x02),
    /**
     * The session is allowed (open).
     */
    Open(0x03),
    /**
     * The session is suspended.
     */
    Suspend(0x04),
    /**
     * The session is closed.
     */
    Close(0x06),
    /**
     * The property of the current audio type.
     */
    @Deprecated
            CurrentAudioType(0x8F),

    /**
     * Value used to indicate that the session state is undefined (invalid)
     */
    Undefined(-1);

    /**
     * The wire value. All codes differ, so the first-match search in fromCode can find at most one
     * constant.
     */
    private final int code;

    AudioStatus(int code) {
        this.code = code;
    }

    /**
     * @param code the code for which the corresponding AudioStatus value should
     *            be returned
     * @return the AudioStatus value matching the given code
     */
    public static AudioStatus fromCode(int code) {
        // Linear search over all values; the first matching code wins.
        for (AudioStatus sessionState : AudioStatus.values()) {
            // Example: fromCode(0x04) gives Suspend, while fromCode(0x05) matches nothing and
            // falls through to Undefined.
            if (sessionState.getCode() == code) {
                return sessionState;
            }
        }
        // Unknown codes map to Undefined, and so does -1, which is Undefined's own code.
        return Undefined;
    }

    /**
     * @return the numeric code for this enum value
     */
    public int getCode() {
        return code;
    }
}
