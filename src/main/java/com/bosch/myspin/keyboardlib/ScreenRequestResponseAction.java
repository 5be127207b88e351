/*
 * Wraps a screen id as a NumberedItem. getValue returns the id, equality and the hash depend only
 * on it, and toString prints it.
 */
package com.bosch.myspin.keyboardlib;

public final class ScreenRequestResponseAction extends NumberedItem {
    private final int screenId;

    /**
     * @param screenId The screen id.
     */
    public ScreenRequestResponseAction(final int screenId) {
        super(screenId);
        this.screenId = screenId;
    }

    @Override
    public int getValue() {
        return screenId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScreenRequestResponseAction)) {
            return false;
        }
        final ScreenRequestResponseAction other = (ScreenRequestResponseAction)o;
        // Two actions are equal exactly when their screen ids match, whatever else NumberedItem
        // holds.
        return getValue() == other.getValue();
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, so equal actions always share it.
        return getValue();
    }

    @Override public String toString() {
        return "ScreenRequestResponseAction" + "(screenId=" + getValue() + ")";
    }
}
