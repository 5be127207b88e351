/*
 * Two-way contract between the service and its components. The service supplies context,
 * whitelist, HMI callbacks, connection state and launch request, and receives phone call,
 * open-launcher and launcher-state requests.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.os.Bundle;

import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.keyboardlib.HmiCallbacks;
import com.bosch.myspin.keyboardlib.LaunchRequest;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.util.List;

/**
 * Gives service components the host context, whitelist apps, the current stack, the connection
 * state and launch request, and takes the requests of client apps that the service itself handles.
 */
public interface ServiceEventListener {
    Context getContext();

    List<WhitelistApp> getWhitelist();

    HmiCallbacks getHmiCallbacks();

    boolean isConnected();

    LaunchRequest getLaunchRequest();

    void onInitiatePhoneCallRequest(Bundle request);

    void onOpenLauncherRequest();

    /**
     * The state arrives as a plain int per client.
     */
    void onLauncherAppState(ClientId clientId, int launcherAppState);
}
