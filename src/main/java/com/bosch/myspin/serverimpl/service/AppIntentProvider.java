package com.bosch.myspin.serverimpl.service;

import android.content.Intent;

import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

/**
 * Interface for Intent Provider for android application.
 */
public interface AppIntentProvider {
    /**
     * Implementations build the intents used to start, bind, configure, launch or inspect client
     * apps.
     */
    Intent createServiceIntent(String appId, String name);

    Intent createBindIntent(String appId);

    Intent createSettingsIntent(WhitelistApp app);

    Intent createLaunchIntent(WhitelistApp whitelistApp);

    Intent createPackageIntent(String packageId);
}
