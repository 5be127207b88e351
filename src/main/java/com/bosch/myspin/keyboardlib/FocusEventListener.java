package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Listener for myspin focus control events.
 */
public interface FocusEventListener
{
    /**
     * Returns whether the event was consumed.
     */
    boolean onFocusEvent(MySpinFocusControlEvent focusControlEvent);
}
