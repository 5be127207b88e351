/*
 * The outcomes of an app start, each with a fixed code from 0 to 4 used instead of the ordinal, so
 * reordering the constants does not change what is sent.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Result of an app start requested by the head unit, sent back with the app's identifier.
 */
public enum LaunchResult {
    Success(0),
    InProgress(1),
    Failed(2),
    NotAllowed(3),
    NotInstalled(4);

    private final int code;

    LaunchResult(int code) {
        this.code = code;
    }

    /**
     * @return the status byte of the app started packet.
     */
    public int getCode() {
        return code;
    }
}
