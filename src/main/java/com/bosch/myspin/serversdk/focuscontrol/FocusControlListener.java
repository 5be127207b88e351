/*
 * Single-method callback that receives each MySpinFocusControlEvent as one object.
 */
package com.bosch.myspin.serversdk.focuscontrol;

/**
 * Receives the focus control events (rotary knob, keys) of the head unit.
 */
public interface FocusControlListener {
    void onFocusControlEvent(MySpinFocusControlEvent event);
}
