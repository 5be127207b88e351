/*
 * Shows the important notes document in a web view: it prepares the asset config when attached,
 * then fills in title and page through the WebviewFragment hooks.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Info page that shows the document "important_notes" of the assets for the current region and language.
 */
public class ImportantNotesPage extends WebviewFragment {

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Needs the attached context, so it is made here and not in a field initializer.
        webviewConfig = new WebviewConfig(context, AssetResources.webviewAssets);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle(getString(ResourceIds.RESOURCE_IMPORTANT_NOTES));
    }

    @Override
    protected void setupWebView() {
        loadDocument("important_notes", "Important notes not found");
    }
}
