/*
 * Maps the four head unit audio types to the protocol values 1 to 4 and back.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Audio types of the head unit, with the value the protocol carries for each.
 */
public enum AudioType {
    Main(1),
    Chime(2),
    Announcement(3),
    CriticalAnnouncement(4);

    private final int value;

    AudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the audio type with the given protocol value, or null for an unknown value.
     */
    public static AudioType fromValue(int value) {
        // fromValue(3) gives Announcement; fromValue(0) or fromValue(5) gives null, so callers
        // must handle a missing type.
        for (AudioType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
