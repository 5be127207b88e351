/*
 * Hosts a web app in a WebView with JavaScript and DOM storage on, a hidden single-line text field
 * docked at the bottom for keyboard input, and a MySpinBridge exposed to the page under
 * BRIDGE_NAME. The bridge is the hub: the keyboard view reports show and hide through it, focus
 * control events are forwarded to it, and subclasses push login and token replies through the
 * forward methods. onResume registers the focus listener and the bridge's listeners and marks the
 * bridge visible, and onPause undoes these in reverse order. Loading a different app id replaces
 * the bridge, so nothing registered by the previous app carries over.
 */
package com.bosch.myspin.htmlcontainer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.focuscontrol.FocusControlListener;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Activity showing a web app on the car screen: a web view with the JavaScript bridge
 * {@link MySpinBridge} and the text field of the car-screen keyboard.
 */
public abstract class BaseContainerAppActivity extends Activity implements MySpinBridgeHostCallback,
        FocusControlListener {

    /**
     * Name of the bridge object in the page's JavaScript.
     */
    static final String BRIDGE_NAME = "MySpinBridge";

    private WebView webView;
    private KeyboardInputView keyboardView;
    /**
     * loadNewApp replaces this object, so every call reads the field afresh rather than keeping an
     * old reference.
     */
    private MySpinBridge bridge;
    /**
     * Id of the app loaded last. It is null at start and after resetApp, so the next loadNewApp
     * always builds a new bridge.
     */
    private String appId;

    /**
     * @return the id of the web app shown
     */
    public abstract String getHtmlContainerAppId();

    /**
     * @return user name and password the web app's server asks for with HTTP authentication
     */
    protected abstract Pair<String, String> getUserNamePassword();

    protected abstract MySpinWebViewErrorListener getErrorListener();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ContainerWebViewClient());
        // An anonymous subclass, so that each show or hide also tells the bridge. It reads the
        // bridge field at call time, so after loadNewApp the current bridge is the one notified.
        keyboardView = new KeyboardInputView(this) {
            @Override
            public void show() {
                super.show();
                bridge.notifyKeyboardStateChanged(true);
            }

            @Override
            public void hide() {
                super.hide();
                bridge.notifyKeyboardStateChanged(false);
            }
        };
        FrameLayout root = new FrameLayout(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        // Built after both views because it takes them; the keyboard's overrides use this field,
        // so the keyboard must not be shown before this line.
        bridge = new MySpinBridge(webView, keyboardView, this, this);
        webView.addJavascriptInterface(bridge, BRIDGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerSdk.getInstance().setFocusControlListener(this);
        bridge.reregisterAllListeners();
        bridge.setVisible(true);
    }

    @Override
    protected void onPause() {
        // The bridge is hidden and its listeners dropped before the focus listener is removed, the
        // reverse of onResume.
        bridge.setVisible(false);
        bridge.unregisterAllListeners();
        ServerSdk.getInstance().removeFocusControlListener();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bridge's state is cleared while the web view it uses still exists.
        bridge.clearState();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Focus control events go to the web app's JavaScript.
     */
    @Override
    public void onFocusControlEvent(MySpinFocusControlEvent event) {
        bridge.forwardFocusControlEvent(event);
    }

    /**
     * Loads the web app again from its start page.
     */
    public void onReload() {
        webView.stopLoading();
    }

    protected void setRemoteDebuggingAllowed(boolean allowed) {
        // A static WebView setting, so it affects every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(allowed);
    }

    /**
     * Shows the web app with the given id: a new app gets a new bridge without the listeners and
     * requests of the one before.
     */
    protected void loadNewApp(String id, String url) {
        // With the same id, only the URL is loaded again and the bridge keeps its listeners. id
        // must not be null, since equals is called on it.
        if (!id.equals(appId)) {
            bridge.clearState();
            bridge = new MySpinBridge(webView, keyboardView, this, this);
            // An object added under a name already in use replaces the old one for pages loaded
            // afterwards; the loadUrl below starts such a load.
            webView.addJavascriptInterface(bridge, BRIDGE_NAME);
            appId = id;
        }
        webView.loadUrl(url);
    }

    /**
     * Drops the web app's state; the next {@link #loadNewApp(String, String)} starts it anew.
     */
    protected void resetApp() {
        appId = null;
        // Hides the keyboard and blanks the page. The bridge stays until the next loadNewApp,
        // which replaces it for any id because appId is now null.
        keyboardView.hide();
        webView.loadUrl("about:blank");
    }

    protected void forwardRefreshResponse(String providerName, AccessTokenError error) {
        bridge.forwardRefreshResponse(providerName, error);
    }

    protected void forwardRequestedAccessToken(String providerName, String accessToken, long validUntil,
                                               AccessTokenError error) {
        bridge.forwardRequestedAccessToken(providerName, accessToken, validUntil, error);
    }

    protected void forwardLoginRequestResponse(LoginRequestError error) {
        bridge.forwardLoginResponse(error);
    }

    @Override
    public Location getLastKnownLocation() {
        // Returns null when there is no location service or no fine location permission; otherwise
        // the last GPS fix, which may itself be null.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private class ContainerWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main page reach the error listener; failed sub-resources such
            // as images are ignored.
            if (request.isForMainFrame()) {
                getErrorListener().onWebViewError(view, error.getErrorCode());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (request.isForMainFrame()) {
                getErrorListener().onHttpError(view, response.getStatusCode());
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Answers every HTTP auth challenge with the subclass's credentials, whatever the host
            // or realm; a null pair or a null user name cancels the request.
            Pair<String, String> credentials = getUserNamePassword();
            if (credentials != null && credentials.first != null) {
                handler.proceed(credentials.first, credentials.second);
            } else {
                handler.cancel();
            }
        }
    }
}
