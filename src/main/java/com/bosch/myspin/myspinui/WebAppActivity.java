package com.bosch.myspin.myspinui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bosch.myspin.htmlcontainer.AccessTokenError;
import com.bosch.myspin.htmlcontainer.BaseContainerAppActivity;
import com.bosch.myspin.htmlcontainer.LoginRequestError;
import com.bosch.myspin.htmlcontainer.MySpinWebViewErrorListener;
import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.FocusControlUtil;
import com.bosch.myspin.keyboardlib.LoginRequest;
import com.bosch.myspin.keyboardlib.LoginRequestManager;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.StyleRes;
import com.bosch.myspin.keyboardlib.WebAppInfo;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.AuthError;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LoginState;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.TokenListener;
import com.bosch.myspin.serversdk.ServerActivityManager;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This class represents an Activity for Web Apps. It extends the BaseContainerAppActivity.
 */

@Keep
public class WebAppActivity extends BaseContainerAppActivity implements ServerActivityManager.Listener,
        MySpinWebViewErrorListener {
    /**
     * Log tag
     */
    private static final String TAG = "MS-HTML:WebAppActivity";
    /**
     * Unknown App
     */
    private static final String DEFAULT_APPNAME = "Unknown";
    /**
     * ID of the Error Page App.
     */
    private static final String ERROR_PAGE_APP_ID = "myspin_webapp_error_page";
    /**
     * Size in pixels of the app icon in the error page.
     */
    private static final int ICON_SIZE = 70;
    /**
     * {@link LauncherApplication} for the web app.
     */
    private LauncherApplication mWebApp;
    /**
     * Primary color for the error page, as hex string.
     */
    private String mPrimColor;
    /**
     * Secondary color for the error page, as hex string.
     */
    private String mSecColor;
    /**
     * Current dialog.
     */
    private AppDialog mCurrentDialog;
    /**
     * Data URI, containing the encoded app icon.
     */
    private String mEncodedIcon;
    /**
     * State listener which finishes the activity when the connection state changes to disconnected.
     */
    private final ConnectionStateListener mMySpinDisconnectedHandler = new ConnectionStateListener() {
        // Runs on every connection state change; only the move to disconnected closes the
        // activity, other states are ignored.
        @Override
        public void onConnectionStateChanged(ConnectionState newState) {
            if (newState == ConnectionState.DISCONNECTED) {
                finish();
            }
        }
    };

    /**
     * Back presses are swallowed so the web app cannot be left with the back key; dialog back
     * handling goes through focus control events instead.
     */
    @Override
    public void onBackPressed() {
        // Override default behavior to prevent activity from closing.
    }

    @Override
    public String getHtmlContainerAppId() {
        // Guards callers that run before setupWebApp found a matching app; a missing or unknown
        // app id leaves mWebApp null.
        if (mWebApp == null) {
            throw new RuntimeException("WebApp was not initialized!");
        }
        return mWebApp.getPackageName();
    }

    @Override
    protected Pair<String, String> getUserNamePassword() {
        // Assumes the web app has application info; a null info throws here instead of returning
        // an incomplete pair.
        return new Pair<>(Objects.requireNonNull(mWebApp.getApplicationInfo()).getUserAgent(),
                mWebApp.getApplicationInfo().getTitle());
    }

    @Override
    protected MySpinWebViewErrorListener getErrorListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id extra selects which registered web app is loaded; if it is absent or matches
        // no app, the error page is shown.
        setupWebApp(getIntent().getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
        // register this activity class
        ServerActivityManager.getInstance().register(WebAppActivity.class);
        // add listener for launcher disconnect
        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(mMySpinDisconnectedHandler);
        // Remote debugging is turned off for every web app this activity hosts.
        setRemoteDebuggingAllowed(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onCreate added, so the launcher holds no
        // reference to a destroyed activity.
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(mMySpinDisconnectedHandler);
    }

    @Override
    public void onFocusControlEvent(MySpinFocusControlEvent focusEvent) {
        // With no dialog showing, focus events go to the web view; while a dialog is up they are
        // routed to the dialog only.
        if ((mCurrentDialog == null) || (!mCurrentDialog.isShowing())) {
            super.onFocusControlEvent(focusEvent);
        } else {
            Window window = mCurrentDialog.getWindow();
            View rootView = mCurrentDialog.getRootView();
            int keycode = focusEvent.getKeyCode();
            if ((window != null) && (window.getDecorView().isInTouchMode())) {
                // In touch mode, focus navigation does not apply to the dialog, so only these two
                // key codes are acted on and everything else is dropped.
                if (keycode == 1 || keycode == 1011) {
                    // intercept key codes 1 and 1011 while the dialog is in touch mode
                    mCurrentDialog.onFocusKeyInTouchMode();
                }
            } else {
                // dialog is in focus mode
                //If Dialog back button key event was intercepted, do not forward it
                if (focusEvent.getAction() != 4 || !handleBackKeyForDialog(keycode)) {
                    // Action 4 with a back key code closes the dialog in handleBackKeyForDialog;
                    // such an event is not also dispatched into the dialog.
                    if ((window != null) && (rootView != null)) {
                        FocusControlUtil.dispatchEvent(focusEvent, rootView, window);
                    } else {
                        Log.w(TAG, "Focus control event can't be handled for dialog. (window or rootView is missing).");
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can name another web app; it replaces mWebApp and reloads, so any dialog
        // state of the previous app may no longer apply.
        setupWebApp(intent.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
    }

    @Override
    protected void onPause() {
        // Dialogs are closed before pausing so none remains attached to a window that is going to
        // the background.
        dismissCurrentDialog();
        // The server SDK stays active after pause only while the launcher itself reports being
        // active; onResume always sets it active again.
        ServerSdk.getInstance().setActive(MySpinLauncher.getInstance().
                requireLauncher().isActive());
        super.onPause();
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload of an invalid app does nothing more than the base reload, so the error page is
        // not replaced.
        if (isValid()) {
            // The URL is trimmed before loading; isValid only rejects an empty URL, so a URL of
            // only spaces passes and loads as an empty string.
            String appUrl = Objects.requireNonNull(mWebApp.getApplicationInfo()).getUrl().trim();
            loadNewApp(mWebApp.getPackageName(), appUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerSdk.getInstance().onActivityResumed();
        ServerSdk.getInstance().setActive(true);
        // The disconnect listener only sees changes; this check covers a disconnect that happened
        // while the activity was not resumed.
        if (MySpinLauncher.getInstance().requireLauncher().getConnectionState()
                == ConnectionState.DISCONNECTED) {
            finish();
        }
    }

    @Override
    public void onHttpError(WebView view, int errorCode) {
        String description = getString(StringRes.webview_http_error);
        Log.i(TAG, String.format("onHttpError: %s (%s)", description,
                errorCode));
        // The bridge is added before the error page loads so the page can reach it under the name
        // "WebAppInterface".
        view.addJavascriptInterface(new WebAppBridge(this), "WebAppInterface");
        view.loadUrl(getErrorUrl(String.format("%s (%s)", description, errorCode), description));
    }

    @Override
    public void onWebViewError(WebView view, int errorCode) {
        String errorName = "ERROR UNKNOWN";
        String description = getString(StringRes.webview_connection_error);
        // Negative codes map to readable names for the error page title; any other code keeps
        // "ERROR UNKNOWN" and switches the message to the unknown-error text.
        switch (errorCode) {
            case WebViewClient.ERROR_UNKNOWN:
                errorName = "ERROR MISSING CACHE";
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                errorName = "ERROR HOST LOOKUP";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                errorName = "ERROR UNSUPPORTED AUTH SCHEME";
                break;
            case WebViewClient.ERROR_AUTHENTICATION:
                errorName = "ERROR AUTHENTICATION";
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errorName = "ERROR PROXY AUTHENTICATION";
                break;
            case WebViewClient.ERROR_CONNECT:
                errorName = "ERROR CONNECT";
                break;
            case WebViewClient.ERROR_IO:
                errorName = "ERROR IO";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                errorName = "ERROR TIMEOUT";
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                errorName = "ERROR REDIRECT LOOP";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                errorName = "ERROR UNSUPPORTED SCHEME";
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                errorName = "ERROR FAILED SSL HANDSHAKE";
                break;
            case WebViewClient.ERROR_BAD_URL:
                errorName = "ERROR BAD URL";
                break;
            case WebViewClient.ERROR_FILE:
                errorName = "ERROR FILE";
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorName = "ERROR FILE NOT FOUND";
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                errorName = "ERROR TOO MANY REQUESTS";
                break;
            default:
                description = getString(StringRes.webview_unknown_error);
                break;
        }
        Log.i(TAG, String.format("onHttpError: %s (%s)", description, errorCode));
        view.addJavascriptInterface(new WebAppBridge(this), "WebAppInterface");
        // The title combines the name and the raw code, for example "ERROR TIMEOUT (-8)".
        view.loadUrl(getErrorUrl(String.format("%s (%s)", errorName, errorCode), description));
    }

    @Override
    public void refreshAccessToken(final String providerName) {
        AccountManager login = retrieveWebAppLoginForProvider(providerName);
        if (login != null) {
            // The refresh result reaches the web app only through this listener's callback; a
            // missing provider is answered at once with PROVIDER_NOT_FOUND.
            login.refreshAccessToken(new TokenListener() {
                @Override
                public void onTokenReceived(String authProviderId, String authToken, long expirationTime, AuthError authError) {
                    forwardAccessTokenRefreshResult(authProviderId, authError);
                }
            });
        } else {
            Log.w(TAG, "Can't refresh AccessToken, as the requested provider " + providerName + " can't be found.");
            forwardRefreshResponse(providerName, AccessTokenError.PROVIDER_NOT_FOUND);
        }
    }

    @Override
    public void requestAccessToken(final String providerName) {
        AccountManager login = retrieveWebAppLoginForProvider(providerName);
        if (login != null) {
            login.requestAccessToken(new TokenListener() {
                @Override
                public void onTokenReceived(String authProviderId, String authToken, long expirationTime, AuthError authError) {
                    forwardAccessTokenRequestResult(authProviderId, authToken, expirationTime, authError);
                }
            });
        } else {
            Log.w(TAG, "Can't request AccessToken, as the requested provider " + providerName + " can't be found.");
            // A missing provider gets an empty token and an expiration of 0 together with the
            // error.
            forwardRequestedAccessToken(providerName, "", 0L, AccessTokenError.PROVIDER_NOT_FOUND);
        }
    }

    @Override
    public void requestLogins(List<String> requiredProviders, final List<String> optionalProviders) {
        boolean dialogAlreadyDisplayed = false;
        List<LoginRequest> requestLogins = new ArrayList<>();
        // Providers listed as both required and optional are merged into one request; the required
        // list decides whether it counts as required.
        Set<String> allProviders = new HashSet<>(requiredProviders);
        allProviders.addAll(optionalProviders);
        // The first unknown or already logged-in provider stops the loop and answers the web app
        // with that error; no dialog is shown and earlier collected requests are dropped.
        for (String providerName : allProviders) {
            AccountManager login = retrieveWebAppLoginForProvider(providerName);
            if (login == null) {
                // Provider not found.
                forwardLoginRequestResponse(LoginRequestError.PROVIDER_NOT_FOUND);
                dialogAlreadyDisplayed = true;
                break;
            } else if (login.getLoginState() != LoginState.LOGGEDOUT) {
                // Provider already logged in, provider login not allowed.
                forwardLoginRequestResponse(LoginRequestError.ALREADY_LOGGED_IN);
                dialogAlreadyDisplayed = true;
                break;
            } else {
                // Provider login allowed.
                boolean isRequired =
                        requiredProviders.contains(providerName);
                requestLogins.add(new LoginRequest(mWebApp, login, isRequired));
            }
        }
        if (!dialogAlreadyDisplayed) {
            LoginRequestManager.setLoginRequests(requestLogins, this);
            // The dialog asks for logins only when there are required providers; with only
            // optional ones it shows the no-remaining text.
            showLoginRequestDialog(!requiredProviders.isEmpty());
        }
    }

    /**
     * Retrieves the {@link AccountManager} for a provider.
     *
     * @param providerName the name of the provider.
     * @return {@link AccountManager} for the provider or <code>null</code> if no
     * provider is available.
     */
    private AccountManager retrieveWebAppLoginForProvider(String providerName) {
        AccountManager account = null;
        // A null provider list gives null, which callers treat as provider not found.
        List<AccountManager> logins = mWebApp.getAuthProviders();
        if (logins != null) {
            // The loop does not stop on a match, so with duplicate user names the last matching
            // provider wins.
            for (AccountManager login : logins) {
                if (login.getUserName().equals(providerName)) {
                    // Got the requested provider!
                    account = login;
                }
            }
        }
        return account;
    }

    /**
     * Convert the provided {@link AuthError} to a {@link AccessTokenError}
     *
     * @param authError The provided {@link AuthError} which will be converted.
     * @return The converted {@link AccessTokenError} to inform the webapp.
     * @throws IllegalArgumentException Thrown if the {@link AuthError} is not supported.
     */
    private AccessTokenError convertWebAccessTokenError(AuthError authError) throws IllegalArgumentException {
        AccessTokenError result;
        // Only in-progress and not-logged-in keep their meaning; every other error type falls back
        // to a generic request failure.
        switch (authError.getErrorType()) {
            case ALREADY_IN_PROGRESS:
                result = AccessTokenError.ALREADY_IN_PROGRESS;
                break;
            case NOT_LOGGED_IN:
                result = AccessTokenError.NOT_LOGGED_IN;
                break;
            default:
                result = AccessTokenError.ACCESS_TOKEN_REQUEST_FAILED;
                break;
        }
        return result;
    }

    /**
     * Convert the provided {@link AuthError} to a {@link AccessTokenError}
     *
     * @param authError The provided {@link AuthError} which will be converted.
     * @return The converted {@link AccessTokenError} to inform the webapp.
     * @throws IllegalArgumentException Thrown if the {@link AuthError} is not supported.
     */
    private AccessTokenError convertWebAccessTokenRefreshError(AuthError authError) throws IllegalArgumentException {
        AccessTokenError result;
        // Same mapping as for requests, but the fallback is the refresh failure so the web app can
        // tell the two operations apart.
        switch (authError.getErrorType()) {
            case ALREADY_IN_PROGRESS:
                result = AccessTokenError.ALREADY_IN_PROGRESS;
                break;
            case NOT_LOGGED_IN:
                result = AccessTokenError.NOT_LOGGED_IN;
                break;
            default:
                result = AccessTokenError.ACCESS_TOKEN_REFRESH_FAILED;
                break;
        }
        return result;
    }

    /**
     * Forwards the result of a {@link WebAppActivity#requestAccessToken(String)} request to
     * the mobile webapp.
     *
     * @param providerName The name of the provider.
     * @param authToken The access token.
     * @param expirationTime The expiration time of the access token.
     * @param authError The {@link AuthError} in case of any problems while requesting the access token or {@code null} otherwise.
     */
    private void forwardAccessTokenRequestResult(String providerName, String authToken, long expirationTime, AuthError authError) {
        // Stays null on success, and also when conversion throws, so the token is forwarded
        // without an error in both cases.
        AccessTokenError error = null;
        if (authError != null) {
            try {
                error = convertWebAccessTokenError(authError);
            } catch (IllegalArgumentException tokenEx) {
                // This error will just not be forwarded.
                Log.w(TAG, "Error can't be forwarded: " + tokenEx.toString());
            }
        }
        forwardRequestedAccessToken(providerName, authToken, expirationTime, error);
    }

    /**
     * Forwards the result of a {@link WebAppActivity#refreshAccessToken(String)} request to the mobile webapp.
     *
     * @param providerName The name of the provider.
     * @param authError    The {@link AuthError} in case of any problems while refreshing the access token or {@code null} otherwise.
     */
    private void forwardAccessTokenRefreshResult(String providerName, AuthError authError) {
        AccessTokenError error = null;
        if (authError != null) {
            try {
                error = convertWebAccessTokenRefreshError(authError);
            } catch (IllegalArgumentException tokenEx) {
                // This error will just not be forwarded.
                Log.w(TAG, "Error can't be forwarded: " + tokenEx.toString());
            }
        }
        forwardRefreshResponse(providerName, error);
    }

    /**
     * Shows the login request dialog.
     * <p>
     * If {@code remainingProviders} is true, the app is reset and the launcher home screen is started when the
     * dialog is dismissed.
     *
     * @param remainingProviders selects the texts of the dialog and the behavior on dismiss.
     */
    private void showLoginRequestDialog(boolean remainingProviders) {
        String message;
        String buttonText;
        if (remainingProviders) {
            message = getString(StringRes.login_request_message);
            buttonText = getString(StringRes.webview_login_request_pos_button);
        } else {
            message = getString(StringRes.login_request_no_remaining_message);
            buttonText = getString(StringRes.webview_login_request_neu_button);
        }
        Drawable appIcon = mWebApp.getIcon().getIcon();
        DialogFactory.ButtonClickListener buttonClickListener = new DialogFactory.ButtonClickListener() {
            @Override
            public void onClick(AppDialog dialog, int which) {
                dismissDialog(dialog);
            }
        };
        // A final copy is needed for use inside the anonymous dismiss listener.
        final boolean finalRemainingProviders = remainingProviders;
        android.content.DialogInterface.OnDismissListener dismissListener = new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismiss, by button or otherwise, reports the login request as finished
                // with no error.
                forwardLoginRequestResponse(null);
                // When required providers remain, dismissing resets the app and returns to the
                // launcher home screen inside this package.
                if (finalRemainingProviders) {
                    resetApp();
                    Intent intent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                }
            }
        };
        DialogFactory.ImageDialogBuilder imageDialog = DialogFactory.createImageDialog(this, StyleRes.image_dialog);
        imageDialog.setImage(appIcon);
        imageDialog.setText(message);
        imageDialog.setButton(0, buttonText, buttonClickListener, true);
        imageDialog.setTitle(getAppName());
        showDialog(imageDialog.create(), dismissListener);
    }

    /**
     * Shows internally used dialogs.
     *
     * @param dialog          the {@link AppDialog} to show.
     * @param dismissListener the {@link android.content.DialogInterface.OnDismissListener} to add to the dialogs.
     */
    private void showDialog(AppDialog dialog, android.content.DialogInterface.OnDismissListener dismissListener) {
        // Only one internal dialog is kept; a showing one is closed before the new one takes its
        // place.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            dismissDialog(mCurrentDialog);
        }
        ServerSdk.getInstance().showDialog(dialog, null, dismissListener);
        mCurrentDialog = dialog;
        // The new dialog starts in the activity's current focus or touch mode so key handling
        // matches the input mode in use.
        dialog.setFocusControlActive(isInFocusMode());
    }

    /**
     * Dismiss the current dialog.
     */
    private void dismissCurrentDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            dismissDialog(mCurrentDialog);
        }
    }

    /**
     * Dismiss the given dialog.
     *
     * @param dialog the dialog.
     */
    private void dismissDialog(AppDialog dialog) {
        // Only the dialog tracked as current is closed, so a stale reference cannot clear the
        // field for a newer dialog.
        if (mCurrentDialog == dialog) {
            dialog.dismiss();
            mCurrentDialog = null;
        }
    }

    /**
     * Checks whether the app is in focus mode.
     *
     * @return {@code true} if in focus mode, {@code false} if in touch mode
     */
    private boolean isInFocusMode() {
        return (!getWindow().getDecorView().isInTouchMode());
    }

    /**
     * Check if the WebApp has been set up correctly with all necessary resources.
     *
     * @return <code>true</code> if the WebApp has been set up correctly, <code>false</code> otherwise.
     */
    private boolean isValid() {
        boolean valid = true;
        if (mWebApp == null) {
            Log.d(TAG, "WebApp was not set correctly.");
            valid = false;
        } else {
            final WebAppInfo webAppInfo = mWebApp.getApplicationInfo();
            if (webAppInfo == null) {
                Log.d(TAG, "WebApp does not have WebAppProperties.");
                valid = false;
            } else if (webAppInfo.getUrl().isEmpty()) {
                Log.d(TAG, "WebApp does not have an URL.");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Sets up the web app based on the given web app id.
     *
     * @param appId the web app id
     */
    private void setupWebApp(final String appId) {
        // Get WebApp using id
        try {
            // On a connection failure mWebApp keeps its previous value, which can be the app from
            // an earlier intent.
            List<LauncherApplication> webApps = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getWebApps();
            mWebApp = null;
            for (LauncherApplication webApp : webApps) {
                if (webApp.getPackageName().equals(appId)) {
                    mWebApp = webApp;
                    break;
                }
            }
        } catch (NoRegionException e) {
            Log.e(TAG, "WebApps could not be get: " + e.getMessage());
        }
        // Resources are loaded before either branch because the error page URL needs the colors
        // and icon.
        loadResources();
        if (isValid()) {
            String appUrl = Objects.requireNonNull(mWebApp.getApplicationInfo()).getUrl().trim();
            loadNewApp(mWebApp.getPackageName(), appUrl);
        } else {
            final String appUrl = getErrorUrl("The Web App (or one of its required parameters) was not set correctly",
                    getString(StringRes.webview_unknown_error));
            loadNewApp(ERROR_PAGE_APP_ID, appUrl);
        }
    }

    /**
     * Loads resources for the error web page.
     */
    private void loadResources() {
        int primColor = ContextCompat.getColor(getApplicationContext(), ColorRes.primary);
        int secColor = ContextCompat.getColor(getApplicationContext(), ColorRes.secondary);

        // The alpha byte is masked off and six hex digits are kept, for example 0xFF3366CC becomes
        // "3366CC".
        mPrimColor = String.format("%06X", (0xFFFFFF & primColor));
        mSecColor = String.format("%06X", (0xFFFFFF & secColor));
        if (mWebApp != null) {
            // Only bitmap-backed icons are encoded; for other drawables mEncodedIcon keeps its
            // previous value or stays null.
            Drawable appIcon = mWebApp.getIcon().getIcon();
            Bitmap bitmap = null;
            if (appIcon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) appIcon).getBitmap();
            }
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The icon is scaled to 70 x 70 pixels so it fits in the error page query string
                // as a PNG data URI.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, false);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                mEncodedIcon = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(),
                        Base64.NO_WRAP);
            }
        }
    }

    /**
     * Creates an URL to an error page with query parameters set.
     *
     * @param title the title to display
     * @param msg   the message to display
     * @return an URL to an error page with query parameters set.
     */
    private String getErrorUrl(final String title, final String msg) {
        StringBuilder url = new StringBuilder();
        url.append("file:///android_asset/fallbackpage.html");
        // Name and message are URL-encoded, but the colors are plain hex and the icon is appended
        // as its raw data URI.
        url.append("?name=" + Uri.encode(getAppName()));
        url.append("&message=" + Uri.encode(msg));
        url.append("&pcolor=" + mPrimColor);
        url.append("&scolor=" + mSecColor);
        if (mEncodedIcon != null) {
            url.append("&icon=" + mEncodedIcon);
        }
        return url.toString();
    }

    /**
     * @return the app name to use in the window title.
     */
    private String getAppName() {
        if (mWebApp == null) {
            return DEFAULT_APPNAME;
        }
        // When the localized name is empty or null, the version is used as the visible name.
        String appName = mWebApp.getLocalizedName(null);

        if (appName == null || appName.isEmpty()) {
            appName = mWebApp.getVersion();
        }
        return appName;
    }

    /**
     * Handles the back key for a visible dialog.
     *
     * @param keycode the event keycode
     * @return {@code true} if the event was handled, else {@code false}
     */
    private boolean handleBackKeyForDialog(int keycode) {
        int focusMode = FocusControlUtil.getFocusControlMode();
        boolean eventHandled = true;
        // Only focus modes 0 and 4 allow keys 1 and 2000 to close the dialog; in other modes the
        // event is passed on to the dialog.
        if (focusMode == FocusControlUtil.MODE_IDLE || focusMode == FocusControlUtil.MODE_RELEASED) {
            if (keycode == 1 || keycode == 2000) {
                dismissDialog(mCurrentDialog);
                // Focus control is reset after dismissing so the next event does not use the
                // closed dialog's focus state.
                FocusControlUtil.reset();
            } else {
                eventHandled = false;
            }
        } else {
            eventHandled = false;
        }
        return eventHandled;
    }

}
