package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;

/**
 * Listener for surface and display events.
 */
public interface SurfaceListener {
    /**
     * Notifies the caller about rect changes.
     *
     * @param targetId The ID of the target that caused the rect change.
     * @param rect The new rect.
     */
    void onRectChanged(int targetId, Rect rect);

    /**
     * Notifies the caller about display state changes.
     *
     * @param on The display state.
     */
    void onDisplayEvent(int on);

    /**
     * Notifies the caller about display settings events.
     *
     * @param event The Display settings event.
     */
    void onEvent(DisplaySettingsEvent event);

    /**
     * Notifies the caller about target specific display settings events.
     *
     * @param clientId The ID of the client, the event is intended for.
     * @param event The Display settings event.
     */
    void onTargetEvent(int clientId, DisplaySettingsEvent event);
}
