/*
 * Three WLAN states, each pairing a text label with a ConnectionMessage value; fromLabel maps a
 * label back to its state.
 */
package com.bosch.myspin.keyboardlib;

public enum WlanStateNotification implements LabelProvider {
    DISABLED("DISABLED", ConnectionMessage.DISABLED),

    READY("READY", ConnectionMessage.READY),

    CONNECTED("CONNECTED", ConnectionMessage.CONNECTED);

    private final String label;
    private final ConnectionMessage legacyState;

    WlanStateNotification(String label, ConnectionMessage legacyState) {
        this.label = label;
        this.legacyState = legacyState;
    }

    /**
     * Looks for an exact, case-sensitive match over values(); an unknown or null label returns
     * null.
     */
    public static WlanStateNotification fromLabel(String label) {
        for (WlanStateNotification wlanState : WlanStateNotification.values()) {
            if (wlanState.label.equals(label)) {
                return wlanState;
            }
        }
        return null;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public ConnectionMessage getLegacyState() {
        return legacyState;
    }
}
