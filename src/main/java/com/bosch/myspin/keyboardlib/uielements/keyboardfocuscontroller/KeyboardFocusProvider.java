/*
 * Reads the head unit's focus-control capability from the ServerSdk singleton. It returns 0 when
 * the SDK throws a MySpinException, and the factory then builds the empty controller.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Tells the keyboards whether the connected head unit has focus keys.
 */
public final class KeyboardFocusProvider {

    private KeyboardFocusProvider() {
    }

    /**
     * @return the focus-control capability of the connected head unit, 0 without a connection
     */
    public static int getCapability() {
        try {
            // The value is passed through unchanged; any nonzero value makes the factory choose a
            // key-driven controller.
            return ServerSdk.getInstance().getFocusControlCapabilities();
        } catch (MySpinException e) {
            return 0;
        }
    }
}
