package com.bosch.myspin.keyboardlib;

import android.app.Activity;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Web view fragment for third party content, loaded from the bundled webview content assets.
 */
public class ContentFragment extends WebviewFragment {

    /**
     * Shows the load error message in the popup.
     */
    @Override
    protected void showContentError() {

        String message = getString(ResourceIds.loadErrorMessage);

        showMessage(message);
    }

    /**
     * Shows a notice that the third party content was not found.
     */
    @Override
    protected void setupWebView() {
        // The first argument is passed as the identifier of the missing content and the second as
        // its message text.
        loadDocument(
                "third_party_content",
                "Third Party Content not found"
        );
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The config needs the activity, so it is built only once the fragment is attached.
        webviewConfig = new WebviewConfig(getActivity(),
                AssetResources.webviewContent);
    }

}
