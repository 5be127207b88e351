/*
 * Shows an end-user license text in a web view, picking the HTML content by a region passed in the
 * fragment arguments. onAttach creates the web view config, and onCreateView reads the region
 * before handing view creation to the superclass. setupWebView reads both values, loads the HTML
 * through ContentUtil and gives it a base URL inside the app's css assets.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.launcher.ModalLinkWebViewClient;
import com.bosch.myspin.keyboardlib.ContentUtil;
import com.bosch.myspin.keyboardlib.WebviewConfig;
import com.bosch.myspin.keyboardlib.WebviewFragment;
import com.bosch.myspin.launcherlib.Region;

public class EulaFragment extends WebviewFragment {
    private Region region;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, or no value under this key, region stays null and is passed to
            // the content loader as null.
            region = arguments.getParcelable("MODAL_EULA_BUNDLE_KEY_REGION");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void setupWebView() {
        contentView.setBackground(null);

        // Overview mode with the wide viewport off and single-column layout makes the page fit the
        // view width instead of a desktop-sized canvas.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new ModalLinkWebViewClient());

        String data = ContentUtil.loadHtmlContent(webviewConfig, "eula", "EULA not found", region, getActivity());
        // The base URL lets relative links in the HTML, such as stylesheets, resolve against the
        // app's css asset folder.
        webView.loadDataWithBaseURL("file:///android_asset/css/", data, "text/html", "UTF-8", null);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fragments are attached before their view is created, so webviewConfig already exists
        // when the web view is set up.
        webviewConfig = new WebviewConfig(activity, AssetResources.defaultConfig);
    }
}
