package com.bosch.myspin.htmlcontainer;

import android.webkit.WebView;

/**
 * Told when the web app's page can't be loaded.
 */
public interface MySpinWebViewErrorListener {

    /**
     * @param errorCode the HTTP status code of the page
     */
    void onHttpError(WebView view, int errorCode);

    /**
     * @param errorCode one of the WebViewClient ERROR_ codes
     */
    void onWebViewError(WebView view, int errorCode);
}
