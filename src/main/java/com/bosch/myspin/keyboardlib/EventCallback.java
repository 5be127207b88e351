/*
 * Callback pair that receives osmdroid scroll events and zoom events, each returning a boolean
 * result.
 */
package com.bosch.myspin.keyboardlib;

import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

public interface EventCallback {

    boolean onPrimaryEvent(ScrollEvent event);

    boolean onSecondaryEvent(ZoomEvent event);
}
