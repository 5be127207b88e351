/*
 * Shows the licence text in a web view, set up as a single-column layout with
 * ModalLinkWebViewClient. When the launcher reports its debug EULA flag, the page comes from
 * EULA.html in the myspin folder of the app's external files directory. Reading that file needs
 * READ_EXTERNAL_STORAGE, which is requested with request code 1; onRequestPermissionsResult then
 * continues the load. Otherwise, or when that file is missing, unreadable or empty,
 * loadDocument("eula", ...) shows the bundled document.
 */
package com.bosch.myspin.keyboardlib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebSettings;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.ModalLinkWebViewClient;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class EulaFragment extends WebviewFragment {

    @Override
    protected void setupTitle() {
        titleBar.setTitle(getString(ResourceIds.eulaTitle));
    }

    @Override
    protected void setupWebView() {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new ModalLinkWebViewClient());

        if(MySpinLauncher.getInstance().requireLauncher().isDebugEulaEnabled()) {
            boolean hasPermission = (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                loadEulaHtml();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadDocument("eula", "EULA not found");
        }
    }

    /**
     * readLine drops line breaks, so the lines are joined with nothing between them. On an
     * IOException the text read so far is still used, and an empty result falls back to
     * loadDocument.
     */
    protected void loadEulaHtml() {
        Context context = getContext();
        String eulaContent = null;
        boolean hasEula = MySpinLauncher.getInstance().requireLauncher().isDebugEulaEnabled();
        if (hasEula) {
            File info = new File(context.getExternalFilesDir(null) + File.separator + "myspin" + File.separator);
            File debugEula = new File(info.getPath() +  File.separator + "EULA.html");
            if (debugEula.exists()) {
                StringBuilder stringBuilder = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new FileReader(debugEula))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                } catch (IOException e) {
                    Log.e("MySpin:EulaFrag", "Debug Eula can't be read");
                }
                eulaContent = stringBuilder.toString();
            }
        }

        if (!hasEula || eulaContent == null || eulaContent.isEmpty()) {
            loadDocument("eula", "EULA not found");
        } else {
            // relative links in the page resolve against the css asset folder
            webView.loadDataWithBaseURL("file:///android_asset/css/", eulaContent, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Binds the web view configuration to the eula asset for the attached activity.
        webviewConfig = new WebviewConfig(getActivity(), AssetResources.eula);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in setupWebView. A denied request, or a cancelled one
        // that gives an empty grantResults, falls back to the bundled document.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadEulaHtml();
            } else {
                loadDocument("eula", "EULA not found");
            }
        }
    }
}
