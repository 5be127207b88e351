/*
 * Routes links clicked in a WebView: a link whose last path segment exactly matches one of six
 * page names opens ModalHtmlInternalLinkActivity with that name as an extra, and any other link is
 * handed to an external viewer. Both shouldOverrideUrlLoading overloads lead to handleUrl, which
 * always reports the URL as handled, so the WebView itself never loads a clicked link.
 */
package com.bosch.myspin.disconnected.launcher;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;

/**
 * Opens links to known modal pages in {@link ModalHtmlInternalLinkActivity} and all other links
 * in an external viewer.
 */

public class ModalLinkWebViewClient extends WebViewClient {

    /**
     * Matching is exact and case sensitive against the URL's last path segment only; host and
     * query are ignored.
     */
    private static final String[] modalPageNames = {"APP_DESCRIPTION", "TERMS_OF_USE", "FOSS_INFORMATION", "THIRD_PARTY_CONTENT", "DATA_PROTECTION_NOTICE", "LEGAL_NOTICE"};

    private boolean handleUrl(final WebView view, final String url) {
        final Context context = view.getContext();
        // Example: a URL whose path ends in ".../legal/TERMS_OF_USE" gives "TERMS_OF_USE", which
        // opens the modal activity with that extra.
        final String pageName = Uri.parse(url).getLastPathSegment();
        if (Arrays.asList(modalPageNames).contains(pageName)) {
            Intent modalPageIntent = new Intent(context, ModalHtmlInternalLinkActivity.class);
            modalPageIntent.putExtra("INTERNAL_LINK_DIFFERENTIATOR", pageName);
            context.startActivity(modalPageIntent);
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; ignore it.
            }
        }
        // Returning true stops the WebView from loading the URL, even when no app could open it.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer platform overload; it passes the request's URL to the same handling.
        return handleUrl(view, request.getUrl().toString());
    }
}
