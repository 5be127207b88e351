/*
 * Shows the imprint document in the web view fragment it extends. It loads an asset named
 * "imprint", with a fallback text when that is missing. If the content fails to load, it shows a
 * localized error message instead.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

public class ImprintFragment extends WebviewFragment {

    @Override
    protected void showContentError() {
        showMessage(getString(ResourceIds.contentErrorMessage));
    }

    @Override
    protected void setupWebView() {
        loadDocument("imprint", "Imprint not found!");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The config is built from the activity that was just attached, together with the imprint
        // asset resource.
        webviewConfig = new WebviewConfig(getActivity(), AssetResources.imprintResource);
    }
}
