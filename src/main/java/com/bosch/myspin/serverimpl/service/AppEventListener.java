package com.bosch.myspin.serverimpl.service;

import android.os.Bundle;

import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.keyboardlib.RegisteredApp;

/**
 * Interface handles events from applications.
 */
public interface AppEventListener {
    void onAppRegistered(RegisteredApp app);
    void onAppResumed(RegisteredApp app);
    void onAppPaused(RegisteredApp app);
    /**
     * Unlike the other callbacks, this one identifies the app by its ClientId token instead of a
     * RegisteredApp.
     */
    void onAppStateChanged(ClientId appToken, int accessoryApp);
    void onAppUnregistered(RegisteredApp app);
    void onAppAttributesChanged(RegisteredApp app);

    void onStateBundleReceived(Bundle bundle);

    void onServiceStopped();

    void onProtocolReset();
}
