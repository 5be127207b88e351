package com.bosch.myspin.serverimpl.service;

import android.content.Context;

import com.bosch.myspin.keyboardlib.HmiCallbacks;
import com.bosch.myspin.keyboardlib.LaunchRequest;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.util.List;

/**
 * Gives service components the host context, whitelist apps, settings and protocol state.
 */
public interface ServiceHost {
    Context getContext();

    List<WhitelistApp> getWhitelist();

    HmiCallbacks getHmiCallbacks();

    boolean isConnected();

    LaunchRequest getLaunchRequest();
}
