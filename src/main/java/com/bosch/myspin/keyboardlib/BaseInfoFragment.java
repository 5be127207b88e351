package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bosch.myspin.disconnected.AssetResources;

/**
 * Abstract base class for oss license fragments.
 */
public abstract class BaseInfoFragment extends WebviewFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final FragmentActivity activity = getActivity();
        // With no activity, webviewConfig is left unchanged.
        if (activity == null) {
            return;
        }
        webviewConfig = new WebviewConfig(activity, AssetResources.webviewAssets);
    }

    /**
     * Adds the "oss" entry under the key from getOssKey.
     */
    @Override
    protected void setupWebView() {
        // oss license
        loadDocument("oss", getOssKey());
    }

    /**
     * template method to fetch the name of the oss license to be used
     *
     * @return name of the oss license
     */
    abstract String getOssKey();
}
