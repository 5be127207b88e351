/*
 * Carries the released screen's id as the number of the NumberedItem it extends, and toString
 * shows that id as screenId.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The head unit's answer that it released (or did not allocate) the screen with the given id.
 */
public final class ReleaseResponse extends NumberedItem {

    public ReleaseResponse(int screenId) {
        super(screenId);
    }

    @Override
    public String toString() {
        return "ReleaseResponse(screenId=" + getValue() + ")";
    }
}
