/*
 * Runs the web-app OAuth login of WebAppSession against a local SignInServer. setUp makes the JVM
 * trust the server's certificate, installs a browser, and fetches client credentials from a
 * MicroServicesStandIn through device registration and login. It registers those credentials with
 * the sign-in server, writes them to SecureStorage under the keys the login manager reads, and
 * builds a session for webapp1 and provider1. completeInBrowser acts as the browser: it follows
 * AppAuth's request to the server, hands the redirect to the app's receiving activity and passes
 * the result to the manager. Callbacks arrive on other threads, so await polls for them.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.bosch.myspin.cloudstub.MicroServicesStandIn;
import com.bosch.myspin.keyboardlib.AuthApi;
import com.bosch.myspin.keyboardlib.CredentialService;
import com.bosch.myspin.keyboardlib.OAuthProvider;
import com.bosch.myspin.keyboardlib.RestClientFactory;
import com.bosch.myspin.keyboardlib.SecureStorage;
import com.bosch.myspin.launcherlib.AuthError;
import com.bosch.myspin.launcherlib.LoginState;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.stubs.SignInServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Web-app login against the sign-in stand-in with the client credentials of the micro-services stand-in: browser
 * authorization that comes back through the app's redirect activity, code exchange, stored tokens, refresh, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppLoginTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SignInServer server;
    private WebAppSession session;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        server = new SignInServer();
        // Connections opened through HttpsURLConnection trust the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
        // The trust store properties cover clients that build their SSL setup from system
        // properties instead of the default factory.
        System.setProperty("javax.net.ssl.trustStore", server.getKeyStoreFile().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "signin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // AppAuth needs an activity that views http and https links in order to open the
        // authorization request.
        installBrowser();
        // The activity that login starts from; completeInBrowser reads the activity it starts.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // the client credentials that the credential micro-service hands out for this web app and provider, stored as
        // the app stores them; the provider knows that client
        OAuthCredential credential;
        // This server is only needed to hand out the credential and is closed when the block ends.
        try (MicroServicesStandIn cloud = new MicroServicesStandIn(0)) {
            AuthApi auth = RestClientFactory.createService(context, cloud.getUrl());
            // Registering a device yields a password; logging in with it yields the access token
            // for the authenticated credential call.
            String password = auth.registerDevice(new DeviceRegRequest("user-1", "default")).blockingGet().getPassword();
            credential = RestClientFactory.createAuthenticatedService(context, cloud.getUrl(),
                    auth.login("user-1", password).blockingGet().getAccessToken())
                    .getOAuthCredential(context.getPackageName(), "webapp1", "provider1").blockingGet();
        }
        // The sign-in server accepts only clients registered with it, so the credential's key and
        // secret are registered.
        server.registerClient(credential.getApiKey(), credential.getApiSecret());
        // Keys are the package, the web app and the provider joined by dots, followed by the
        // setting's name.
        String prefix = context.getPackageName() + ".webapp1.provider1.";
        SecureStorage.write(context, prefix + "PREF_API_KEY", credential.getApiKey());
        SecureStorage.write(context, prefix + "PREF_API_SECRET", credential.getApiSecret());
        SecureStorage.write(context, prefix + "PREF_REDIRECT_URL", credential.getRedirectUrl());
        SecureStorage.write(context, prefix + "PREF_TIME_STAMP", credential.getTimestamp());
        String base = server.getBaseUrl();
        // The authorize, token and logout endpoints all point at the sign-in server; the last
        // argument is null.
        OAuthProvider provider = new OAuthProvider("provider1", base + "authorize", "profile", base + "token", base + "logout", null);
        WebAppLoginManager manager = new WebAppLoginManager(context, new AuthHelper(), new CredentialStore(context),
                new CredentialService(context));
        session = new WebAppSession("webapp1", provider, manager);
        // Kept so that completeInBrowser hands the authorization intent to the same manager the
        // session uses.
        this.manager = manager;
    }

    private WebAppLoginManager manager;
    private Activity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheTokensThatAreHandedOutRefreshedAndLoggedOut() throws Exception {
        // A new session with no stored tokens starts logged out.
        assertEquals(LoginState.LOGGEDOUT, session.getLoginState());

        AtomicReference<AuthError[]> login = new AtomicReference<>();
        // The error is wrapped in an array, so a null error, which means success, still sets the
        // reference that await waits for.
        session.login(activity, (account, error) -> login.set(new AuthError[] {error}));
        completeInBrowser();
        await(login);
        assertNull(login.get()[0]);
        assertEquals(LoginState.LOGGEDIN, session.getLoginState());

        AtomicReference<String[]> token = new AtomicReference<>();
        session.requestAccessToken((provider, accessToken, expiration, error) -> token.set(new String[] {accessToken}));
        await(token);
        // The access token must be one the server issued and still accepts.
        assertTrue(server.isValidAccessToken(token.get()[0]));

        AtomicReference<String[]> refreshed = new AtomicReference<>();
        session.refreshAccessToken((provider, accessToken, expiration, error) -> refreshed.set(new String[] {accessToken}));
        await(refreshed);
        // The refreshed token is checked the same way.
        assertTrue(server.isValidAccessToken(refreshed.get()[0]));

        AtomicReference<AuthError[]> logout = new AtomicReference<>();
        session.logout((account, error) -> logout.set(new AuthError[] {error}));
        await(logout);
        assertNull(logout.get()[0]);
        assertEquals(LoginState.LOGGEDOUT, session.getLoginState());
        // After logout, the server no longer accepts the refreshed token.
        assertTrue(!server.isValidAccessToken(refreshed.get()[0]));
    }

    @Test
    public void aSecondLoginWhileOneRunsAndATokenWithoutLoginAreRefused() throws Exception {
        // This login's browser flow is never completed, so it stays in progress.
        session.login(activity, (account, error) -> { });
        AtomicReference<AuthError[]> second = new AtomicReference<>();
        session.login(activity, (account, error) -> second.set(new AuthError[] {error}));
        // The second login fails at once: its callback has run before login returns, so no await
        // is needed.
        assertEquals(AuthError.AuthErrorType.ALREADY_IN_PROGRESS, second.get()[0].getErrorType());

        AtomicReference<AuthError[]> token = new AtomicReference<>();
        // webapp2 has never logged in and has no stored tokens.
        new WebAppSession("webapp2", new OAuthProvider("provider1", null, null, null, null, null), manager)
                .requestAccessToken((provider, accessToken, expiration, error) -> token.set(new AuthError[] {error}));
        assertEquals(AuthError.AuthErrorType.NOT_LOGGED_IN, token.get()[0].getErrorType());
    }

    @Test
    public void aLoginWithoutRefreshTokenStaysLoggedIn() throws Exception {
        // A token stored without a refresh token, expiring 3600000 ms, one hour, from now.
        new CredentialStore(context).storeCredentials(context, "webapp1", "provider1",
                new StoredToken("access-1", null, System.currentTimeMillis() + 3600000L));
        // The stored access token alone makes the session count as logged in.
        assertEquals(LoginState.LOGGEDIN, session.getLoginState());
    }

    /**
     * The browser that AppAuth's activity opens on the authorization request: the sign-in server redirects it, and
     * Android hands the redirect to the activity that the app's manifest registers for it, which takes the response
     * back to AppAuth's activity. That one completes with the intent for AuthorizationResponseHandlerActivity, which
     * forwards it to the login manager (here the test's own).
     */
    private void completeInBrowser() throws Exception {
        // AppAuth's activity is built from the intent that login started on the test activity;
        // setup runs it until it opens the browser.
        ActivityController<AuthorizationManagementActivity> authorization = Robolectric.buildActivity(
                AuthorizationManagementActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The browser intent carries the authorization request URL.
        Intent browser = shadowOf(context).getNextStartedActivity();
        HttpURLConnection connection = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // Pausing and stopping the activity matches the browser coming to the front.
        authorization.pause().stop();

        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the redirect as Android would finds the app's activity registered for the
        // redirect URL; the assertion fails if the manifest declares none.
        ResolveInfo receiver = context.getPackageManager().resolveActivity(redirect, 0);
        assertNotNull("no activity of the app receives the redirect " + redirect.getData(), receiver);
        // The receiving activity is created with the redirect and starts AppAuth's activity again
        // with the response.
        Robolectric.buildActivity(Class.forName(receiver.activityInfo.name).asSubclass(Activity.class),
                redirect.setClassName(context, receiver.activityInfo.name)).create();
        // AppAuth's activity receives that intent and, on resuming, finishes the flow and starts
        // the response handler.
        authorization.newIntent(shadowOf(context).getNextStartedActivity()).restart().resume();

        Intent delivered = shadowOf(context).getNextStartedActivity();
        assertEquals(AuthorizationResponseHandlerActivity.class.getName(), delivered.getComponent().getClassName());
        // The manager is called directly with the delivered intent, which the handler activity
        // would forward to it.
        manager.handleAuthorizationIntent(delivered);
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Polls up to 200 times 25 ms, about 5 seconds, idling the main looper each round so
        // posted callbacks run.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if nothing arrived in time.
        assertNotNull(result.get());
    }

    /**
     * Registers an installed activity that handles browsable http and https views, so AppAuth
     * finds a browser to open.
     */
    private void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.signatures = new Signature[] {new Signature("00")};
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
