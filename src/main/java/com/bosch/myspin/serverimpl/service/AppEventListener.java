/*
 * Callbacks for a registered app's lifecycle (registration, resume, pause, attribute change,
 * unregistration), for a launcher state reported per client token, for a phone-call request
 * carried in a Bundle, and for releaseHmi and refresh requests.
 */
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
    void onLauncherAppState(ClientId appToken, int launcherAppState);
    void onAppUnregistered(RegisteredApp app);
    void onAppAttributesChanged(RegisteredApp app);

    void onInitiatePhoneCallRequest(Bundle request);

    void releaseHmi();

    void onRefreshRequest();
}
