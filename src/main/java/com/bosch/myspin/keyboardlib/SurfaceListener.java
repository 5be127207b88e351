package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;

/**
 * Listener for surface and display events.
 */
public interface SurfaceListener {
    /**
     * Asks the head unit for the screen with the given id and region.
     *
     * @param targetId The ID of the requested screen.
     * @param rect The requested region.
     */
    void sendRequest(int targetId, Rect rect);

    /**
     * Asks the head unit to release the screen with the given id.
     *
     * @param on The ID of the screen.
     */
    void release(int on);

    /**
     * Tells the requester that the default screen is active.
     *
     * @param event The requester's callback.
     */
    void dispatch(LauncherCallback event);

    /**
     * Tells the requester that the screen with the given id is allocated.
     *
     * @param clientId The ID of the allocated screen.
     * @param event The requester's callback.
     */
    void requestScreen(int clientId, LauncherCallback event);
}
