/*
 * Shows one of several bundled HTML documents in a modal screen, chosen by the
 * "INTERNAL_LINK_DIFFERENTIATOR" intent extra. onCreate plays an entry animation that follows the
 * layout direction, wires the back and export icons to onClick, sets up the WebView, and then
 * hands the extra to loadInternalLink. That method sets the title and builds the WebviewConfig,
 * file name and not-found text, then renders HTML loaded for the launcher's current region.
 * onBackPressed plays the matching exit animation, and the export icon opens a share chooser only
 * when some installed app can handle the intent.
 */
package com.bosch.myspin.disconnected.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AnimResources;
import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.ScreenLogger;
import com.bosch.myspin.keyboardlib.ContentUtil;
import com.bosch.myspin.keyboardlib.WebviewConfig;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;

public class ModalHtmlInternalLinkActivity extends AppCompatActivity implements View.OnClickListener {

    protected WebView webView;
    private TextView titleText;
    protected WebviewConfig contentSource;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction picks the mirrored slide-in so the modal enters from the
        // reading-start side, while the hold animation keeps the previous screen in place beneath
        // it.
        final boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            overridePendingTransition(AnimResources.modalEnterRtl, AnimResources.hold);
        } else {
            overridePendingTransition(AnimResources.modalEnterLtr, AnimResources.hold);
        }

        // The window feature has to be requested before setContentView, because Android rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityModalHtml);
        ScreenLogger.setStatusBarColor(this, ColorIds.modalStatusBar);

        titleText = (TextView) findViewById(ViewIds.modalTitle);
        titleText.setGravity(Gravity.CENTER);
        ImageView exportIcon = (ImageView) findViewById(ViewIds.modalExportButton);
        exportIcon.setOnClickListener(this);

        ImageView backIcon = (ImageView) findViewById(ViewIds.modalBackButton);
        backIcon.setOnClickListener(this);

        webView = (WebView) findViewById(ViewIds.modalWebView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // LOAD_NO_CACHE makes the WebView load its resources afresh rather than from its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        final String htmlDifferentiator = getIntent().getStringExtra("INTERNAL_LINK_DIFFERENTIATOR");
        loadInternalLink(htmlDifferentiator);
    }

    private void loadInternalLink(final String internalLinkDifferentiator) {
        String string = null;
        String fileName = null;

        // Each known key sets the title text and an asset-backed WebviewConfig, plus a file name
        // and a not-found message that are passed on to ContentUtil.loadHtmlContent.
        switch (internalLinkDifferentiator) {
            case "APP_DESCRIPTION":
                titleText.setText(getString(ResourceIds.appDescriptionTitle));
                contentSource = new WebviewConfig(this, AssetResources.appDescription);
                fileName = "app_description";
                string = "App description not found";
                break;
            case "TERMS_OF_USE":
                titleText.setText(getString(ResourceIds.termsOfUseTitle));
                contentSource = new WebviewConfig(this, AssetResources.termsOfUse);
                fileName = "eula";
                string = "EULA not found";
                break;
            case "FOSS_INFORMATION":
                titleText.setText(getString(ResourceIds.fossInformationTitle));
                contentSource = new WebviewConfig(this, AssetResources.fossInformation);
                fileName = "oss";
                string = "Free and Open Software Content not found";
                break;
            case "THIRD_PARTY_CONTENT":
                titleText.setText(getString(ResourceIds.thirdPartyContentTitle));
                contentSource = new WebviewConfig(this, AssetResources.thirdPartyContent);
                fileName = "third_party_content";
                string = "Third Party Content not found";
                break;
            case "DATA_PROTECTION_NOTICE":
                titleText.setText(getString(ResourceIds.dataProtectionTitle));
                contentSource = new WebviewConfig(this, AssetResources.dataProtection);
                fileName = "data_protection";
                string = "Data Protection Content not found";
                break;
            case "LEGAL_NOTICE":
                titleText.setText(getString(ResourceIds.legalNoticeTitle));
                contentSource = new WebviewConfig(this, AssetResources.legalNotice);
                fileName = "legal_notices";
                string = "Legal notices not found";
                break;
            default:
                break;
        }

        // The current region is passed with the chosen source, so the HTML produced depends on the
        // region as well as on the key.
        final Region region = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();
        final String htmlContent = ContentUtil.loadHtmlContent(contentSource, fileName, string, region, this);
        webView.loadDataWithBaseURL("file:///android_asset/css/", htmlContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling overridePendingTransition after super.onBackPressed applies these animations to
        // the closing transition, mirroring the entry animation chosen in onCreate.
        final boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            overridePendingTransition(AnimResources.hold, AnimResources.modalExitRtl);
        } else {
            overridePendingTransition(AnimResources.hold, AnimResources.modalExitLtr);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == ViewIds.modalBackButton) {
            // The back icon goes through onBackPressed so it gets the same direction-aware exit
            // animation as the system back key.
            onBackPressed();
        } else if (v.getId() == ViewIds.modalExportButton) {
            final Intent shareIntent = ContentUtil.createShareIntent(this, getPackageName());
            // A null share intent is ignored without a message, and resolveActivity avoids
            // starting an intent that no installed app can handle.
            if (shareIntent != null) {
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, ""));
                } else {
                    Log.w("MySpin:ModalActivity", "Could not export pdf. No compatible app installed.");
                }
            }
        }
    }
}
