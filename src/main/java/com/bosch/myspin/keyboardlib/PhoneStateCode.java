/*
 * Enum that pairs each PhoneState with a label constant and supports a reverse lookup by state.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Maps PhoneState values to label codes.
 */
public enum PhoneStateCode implements LabelProvider {

    DISABLED("DISABLED", PhoneState.DISABLED),

    READY("READY", PhoneState.READY),

    CONNECTED("CONNECTED", PhoneState.CONNECTED);

    private final String name;

    private final PhoneState mappedState;


    private PhoneStateCode(final String name, final PhoneState state) {
        this.name = name;
        mappedState = state;
    }


    /**
     * Linear scan over the three constants. Returns null when no constant maps to status, and
     * throws NullPointerException for a null status because equals is called on it.
     */
    public static PhoneStateCode fromStatus(final PhoneState status) {
        for (final PhoneStateCode state : values()) {
            if (status.equals(state.mappedState)) {
                return state;
            }
        }
        return null;
    }

    /**
     * @return the label of the enum constant
     */
    @Override
    public String getLabel() {
        return name;
    }
}
