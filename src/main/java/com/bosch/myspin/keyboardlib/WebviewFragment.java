/*
 * Builds a page with a header, a WebView for local html content, a loading indicator and room for
 * a message banner. onCreateView inflates the layout, fills the view fields and hooks up the
 * WebView client, then calls the subclass hooks setupTitle and setupWebView. When a page finishes
 * loading the indicator is hidden, and a load error calls showContentError. loadDocument and
 * showMessage are helpers for subclasses to use once the views exist.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * Base of the pages that show an html document of the assets, chosen for the region and language by the page's
 * {@link WebviewConfig}: subclasses set the config, the title and the content, and say what to show when the
 * page can't be loaded.
 */
public abstract class WebviewFragment extends PageFragment {

    /**
     * All view fields stay null until onCreateView runs, so the helpers below must not be called
     * before it.
     */
    protected SubPageHeaderView titleBar;
    protected FrameLayout contentView;
    protected View loadingView;
    protected WebView webView;
    /**
     * Never set in this class. loadDocument passes it on to ContentUtil, so a subclass sets it
     * before loading.
     */
    protected WebviewConfig webviewConfig;
    private NotificationBanner errorBanner;

    /** Sets the page title into {@link #titleBar}. */
    protected void setupTitle() {
    }

    /** Loads the page content into {@link #webView}. */
    protected void setupWebView() {
    }

    /** Tells the user that the content couldn't be loaded. */
    protected void showContentError() {
    }

    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the html page that the config names for the folder and the current region, or the fallback text.
     */
    protected void loadDocument(final String folder, final String fallbackMessage) {
        // The current region is fetched from the launcher on every call, so a changed region takes
        // effect on the next load.
        final String html = ContentUtil.loadHtmlContent(webviewConfig, folder, fallbackMessage,
                MySpinLauncher.getInstance().requireLauncher().getCurrentRegion(), getActivity());
        // The asset css folder is the base URL, so relative links in the html resolve against it.
        // No history URL is given.
        webView.loadDataWithBaseURL("file:///android_asset/css/", html, "text/html", "UTF-8", null);
    }

    /** Shows a message over the page for a short while. */
    protected void showMessage(final String message) {
        // Each call creates a new banner and replaces the stored reference, so errorBanner only
        // points to the latest one.
        errorBanner = new NotificationBanner(getContext(), contentView, message, loadingView.getHeight());
        errorBanner.show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.webPage, container, false);
        titleBar = view.findViewById(ViewIds.subPageHeader);
        titleBar.setListener(listener);
        contentView = view.findViewById(ViewIds.webContent);
        loadingView = view.findViewById(ViewIds.progress);
        webView = view.findViewById(ViewIds.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                hideLoadingView();
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                showContentError();
            }
        });
        // The hooks run last, after every view field is filled and the client is set. Any load
        // they start therefore reports to hideLoadingView and showContentError.
        setupTitle();
        setupWebView();
        return view;
    }
}
