/*
 * Maps kinds of audio request to fixed integer codes and back, with Undefined as the fallback.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Types of audio requests and their numeric codes.
 */
public enum AudioRequestType {
    Request(1),
    Release(5),
    CurrentAudioType(142),
    Undefined(-1);

    private final int code;

    AudioRequestType(final int code) {
        this.code = code;
    }

    /**
     * Scans every constant in order; a code that matches none, such as 0, yields Undefined, and so
     * does -1.
     */
    public static AudioRequestType fromCode(final int code) {
        for (AudioRequestType type : AudioRequestType.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return Undefined;
    }

    public int getCode() {
        return code;
    }
}
