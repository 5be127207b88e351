/*
 * Base for setup pages that render one HTML asset per region in a WebView above an acceptance
 * checkbox. onAttach takes the hosting activity as the InitialSetupCallback, and subclasses then
 * set htmlLoader. onCreateView inflates the layout, configures the WebView and calls
 * loadRegionContent for the callback's selected region. Subclasses supply the asset folder and the
 * fallback text, and may call loadRegionContent again later to reload. The WebView's vertical
 * scroll position is saved with the instance state and restored once the view state is back.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.bosch.myspin.disconnected.DisplayIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.keyboardlib.FontLoader;
import com.bosch.myspin.keyboardlib.WebviewConfig;
import com.bosch.myspin.launcherlib.Region;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base class to show a webview in a fragment.
 */
public abstract class InitialSetupWebViewFragment extends Fragment {
    protected CheckBox acceptCheckBox;
    protected WebView webView;
    /**
     * Set by each subclass in its onAttach; loadRegionContent reads it, so it must be non-null
     * before onCreateView runs.
     */
    protected WebviewConfig htmlLoader;
    /**
     * Taken from the hosting activity in onAttach; subclasses use it to report checkbox changes
     * and to read the selected region.
     */
    protected InitialSetupCallback initialSetupCallback;

    /**
     * Loads the HTML code for the selected region into the WebView.
     * @param region - the selected region
     */
    protected void loadRegionContent(final Region region) {
        // Builds the HTML and sets the checkbox state in one pass. The box is enabled only when
        // the asset file was read. It is disabled whenever the fallback page is built instead,
        // which happens on a null region, a null configured page, a null activity or a read error.
        StringBuilder content = new StringBuilder();

        if (region != null) {

            // The returned page name forms the asset path together with the folder: folder "eula"
            // and page name "p" give "eula/p.html" under the assets, since File.separator is "/"
            // on Android.
            String regionPage = htmlLoader.getConfiguredPage(getAssetFolder(), region.getIsoCode());
            Context context = getActivity();

            if (regionPage != null && context != null) {
                // try-with-resources closes the reader, the stream reader and the stream in
                // reverse order, also when an IOException is thrown.
                try (InputStream istr = context.getAssets().open(
                    getAssetFolder() + File.separator + regionPage + ".html");
                    InputStreamReader isr = new InputStreamReader(istr, "UTF-8");
                    BufferedReader reader = new BufferedReader(isr)) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators, so the lines are appended back to back
                        // into one string.
                        content.append(line);
                    }
                    acceptCheckBox.setEnabled(true);
                } catch (IOException ioe) {
                    Log.e("MS:InitSetupWebViewFrag", "Can't load the requested WebView content.");

                    // error message as html file
                    content.append("<!doctype html>\n"
                        + "<html>\n"
                        + "     <head>\n"
                        + "         <meta content='text/html; charset=utf-8' http-equiv='content-type'>\n"
                        + "         <style type=\"text/css\">\n"
                        + "             @font-face{\n"
                        + "                 font-family: \"SetupFont\";\n"
                        + "                 src: url('file:///android_asset/fonts/BOSAN02.TTF');\n"
                        + "             }\n"
                        + "             body {\n"
                        + "                 font-family: \"SetupFont\";\n"
                        + "                 opacity: 0.6;\n"
                        + "              }\n"
                        + "         </style>\n"
                        + "     </head>\n"
                        + "        <body>\n"
                        +"         <p style=\"text-align: center; font-size:14px;"
                        + "              font-family: SetupFont; color: rgb(255, 255, 255);\" >");
                    content.append(getFallbackText());
                    content.append("<p/>\n</body>\n</html>\n");
                    // The user cannot check the box while only the fallback text is shown.
                    acceptCheckBox.setEnabled(false);
                }
            } else {
                // Reached both for a null configured page and when getActivity() returns null; the
                // log names only the ISO code.
                Log.e("MS:InitSetupWebViewFrag", "Can't load the requested WebView content. No file available for: "
                    + region.getIsoCode());

                // error message as HTML file
                content.append("<!doctype html>\n"
                        + "<html>\n"
                        + "     <head>\n"
                        + "         <meta content='text/html; charset=utf-8' http-equiv='content-type'>\n"
                        + "         <style type=\"text/css\">\n"
                        + "             @font-face{\n"
                        + "                 font-family: \"SetupFont\";\n"
                        + "                 src: url('file:///android_asset/fonts/BOSAN02.TTF');\n"
                        + "             }\n"
                        + "             body {\n"
                        + "                 font-family: \"SetupFont\";\n"
                        + "                 opacity: 0.6;\n"
                        + "              }\n"
                        + "         </style>\n"
                        + "     </head>\n"
                        + "        <body>\n"
                        +"         <p style=\"text-align: center; font-size:14px;"
                        + "              font-family: SetupFont; color: rgb(255, 255, 255);\" >");
                content.append(getFallbackText());
                content.append("<p/>\n</body>\n</html>\n");
                acceptCheckBox.setEnabled(false);
            }
        } else {
            // A null region also yields the fallback page with a disabled checkbox rather than an
            // empty WebView.
            Log.e("MS:InitSetupWebViewFrag", "Can't load the requested WebView content. Region code is null");
            // error message as html file
            content.append("<!doctype html>\n"
                    + "<html>\n"
                    + "     <head>\n"
                    + "         <meta content='text/html; charset=utf-8' http-equiv='content-type'>\n"
                    + "         <style type=\"text/css\">\n"
                    + "             @font-face{\n"
                    + "                 font-family: \"SetupFont\";\n"
                    + "                 src: url('file:///android_asset/fonts/BOSAN02.TTF');\n"
                    + "             }\n"
                    + "             body {\n"
                    + "                 font-family: \"SetupFont\";\n"
                    + "                 opacity: 0.6;\n"
                    + "              }\n"
                    + "         </style>\n"
                    + "     </head>\n"
                    + "        <body>\n"
                    +"         <p style=\"text-align: center; font-size:14px;"
                    + "              font-family: SetupFont; color: rgb(255, 255, 255);\" >");
            content.append(getFallbackText());
            content.append("<p/>\n</body>\n</html>\n");
            acceptCheckBox.setEnabled(false);
        }

        // Runs after every branch, so the WebView gets either the region page or the fallback
        // page. Relative URLs inside the HTML resolve against the assets css folder.
        webView.loadDataWithBaseURL("file:///android_asset/css/", content.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Gets the display text in case the html page can't be loaded.
     * @return string for the placeholder text
     */
    protected abstract String getFallbackText();

    /**
     * Gets the appropriate asset folder relative to assets folder in this fragment's module
     *
     * @return the asset folder name.
     */
    protected abstract String getAssetFolder();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks the hosting activity rather than the context argument; any host that is not an
        // InitialSetupCallback fails at attach time with a RuntimeException.
        if (getActivity() instanceof InitialSetupCallback) {
            initialSetupCallback = (InitialSetupCallback) getActivity();
        } else {
            throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.layoutWebView, container, false);

        webView = (WebView) view.findViewById(ViewIds.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // With caching off and a transparent background, each reload shows only the current string
        // on top of the fragment's own background.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(false);

        acceptCheckBox = (CheckBox) view.findViewById(ViewIds.acceptCheckBox);

        Typeface typeface = FontLoader.getFont(getContext(), DisplayIds.checkBoxFont);
        acceptCheckBox.setTypeface(typeface);

        // Runs while the view is being created, so the content is already loading before
        // onViewCreated; subclasses call it again to reload later.
        loadRegionContent(initialSetupCallback.getSelectedRegion());

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the scroll offset is kept; the page itself is rebuilt from the selected region in
        // onCreateView.
        outState.putInt("scrollpos", webView.getScrollY());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Applied after onCreateView has already loaded the content; falls back to 0, the top,
            // when no position was saved.
            webView.setScrollY(savedInstanceState.getInt("scrollpos", 0));
        }
    }


}
