/*
 * Contract for building Android Intents from a class name (HTML container, virtual app), from a
 * WhitelistApp (launch, navigation) or from a package name.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Intent;

import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

/**
 * Interface for Intent Provider for android application.
 */
public interface AppIntentProvider {
    Intent getHtmlContainerIntent(String className, String appId);

    Intent getVirtualAppIntent(String className);

    Intent resolveMySpinNavigationIntent(WhitelistApp app);

    Intent getLaunchIntent(WhitelistApp whitelistApp);

    Intent getMySpinLaunchIntentForPackage(String packageName);
}
