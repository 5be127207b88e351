/*
 * Web view fragment that puts the feedback title in its title bar and loads the asset document
 * named "feedback".
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Info page that shows the document "feedback" of the assets for the current region and language.
 */
public class FeedbackPage extends WebviewFragment {

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Built in onAttach because it needs the context the fragment is attached to.
        webviewConfig = new WebviewConfig(context, AssetResources.webviewAssets);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle(getString(ResourceIds.RESOURCE_FEEDBACK));
    }

    @Override
    protected void setupWebView() {
        // The second argument is a fixed English text used with the lookup of the "feedback"
        // document.
        loadDocument("feedback", "Feedback information not found");
    }
}
