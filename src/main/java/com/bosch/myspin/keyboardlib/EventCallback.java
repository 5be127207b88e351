package com.bosch.myspin.keyboardlib;

/**
 * Callbacks for primary events and zoom events. Each one returns a boolean result to the caller.
 */
public interface EventCallback {

    boolean onPrimaryEvent(PrimaryEvent event);

    boolean onSecondaryEvent(ZoomEvent event);
}
