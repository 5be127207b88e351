/*
 * A web view screen that titles itself from the app description string resource, loads the
 * app_description document, and on attach builds its web view configuration from the app
 * description asset.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

public class AppDescriptionFragment extends WebviewFragment {
    @Override
    protected void setupTitle() {
        this.titleBar.setTitle(getString(ResourceIds.appDescriptionTitle));
    }

    @Override
    protected void setupWebView() {
        loadDocument("app_description", "App description not found");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.webviewConfig = new WebviewConfig(getActivity(), AssetResources.appDescriptionAsset);
    }
}
