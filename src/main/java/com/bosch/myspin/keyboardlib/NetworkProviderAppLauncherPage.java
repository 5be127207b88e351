/*
 * A web view page that takes its title from a resource id and loads one named asset document, with
 * a fallback message for when the document can't be found.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Info page that shows the document "network_provider" of the assets for the current region and language.
 */
public class NetworkProviderAppLauncherPage extends WebviewFragment {

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The config is built here because onAttach is where the Context first arrives, and it is
        // built anew on every attach, after the superclass has run.
        webviewConfig = new WebviewConfig(context, AssetResources.webviewAssets);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle(getString(ResourceIds.RESOURCE_NETWORK_PROVIDER_APP_LAUNCHER));
    }

    @Override
    protected void setupWebView() {
        loadDocument("network_provider", "Network provider information not found");
    }
}
