/*
 * Callbacks a service uses to report connection, bounds, restore, commands and events, to answer
 * synchronous Bundle requests and to hand out a shared memory controller.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

public interface ServiceCallback {
    void onDisconnected();

    void onConnected(Bundle rect);

    void setBounds(int left, int top, int right, int bottom);

    void onRestore(Bundle parameters);

    void onCommand(int type, Bundle parameters);

    void onEvent(int type, String category, Bundle parameters);

    Bundle request(int type, Bundle parameters);

    SharedMemoryFile getController();
}
