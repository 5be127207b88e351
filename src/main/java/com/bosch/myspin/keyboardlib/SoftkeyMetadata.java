package com.bosch.myspin.keyboardlib;

/**
 * The target byte of a head unit audio response: the audio state the head unit wants the
 * requesting app to take. It is passed on with the response as the head unit sent it.
 */
public final class SoftkeyMetadata {

    /** The metadata of a status that the phone itself gives an app. */
    public static final SoftkeyMetadata NoError = new SoftkeyMetadata(0);

    private final int code;

    private SoftkeyMetadata(int code) {
        this.code = code;
    }

    public static SoftkeyMetadata fromCode(int code) {
        return new SoftkeyMetadata(code);
    }

    @Override
    public String toString() {
        return "SoftkeyMetadata(" + code + ")";
    }
}
