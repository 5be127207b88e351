package com.bosch.myspin.launcherlib.internal.oauth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.keyboardlib.CredentialService;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.OAuthProvider;
import com.bosch.myspin.keyboardlib.ResultCallback;
import com.bosch.myspin.launcherlib.AuthError;
import com.bosch.myspin.launcherlib.AuthorizationListener;
import com.bosch.myspin.launcherlib.LoginState;
import com.bosch.myspin.launcherlib.TokenListener;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * This class manages the logins of web apps at OAuth providers.
 * It also handles the (re)login process and the access token requests.
 */
public class WebAppLoginManager {

    private final CredentialStore credentialStore;
    private final CredentialService credentialsProvider;
    private final Context context;
    private final AuthHelper authHelper;

    /**
     * Holds at most one entry per session, because PendingLogin equality ignores the listener. It
     * is guarded by synchronizing on the set itself, and every completion path must remove its
     * entry, or later requests for that session fail with ALREADY_IN_PROGRESS.
     */
    private final Set<PendingLogin> pendingRequests = new HashSet<>();

    private final static Logger2.LogCategory logTag = Logger2.LogCategory.LauncherSDK;

    public WebAppLoginManager(final Context context,
                              final AuthHelper authHelper,
                              final CredentialStore credentialStore,
                              final CredentialService credentialsProvider) {
        this.context = context;
        this.authHelper = authHelper;
        this.credentialStore = credentialStore;
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * Gets called to start the authentication and authorization process.
     * If the web app is not yet logged in, the provider credentials are requested and
     * an authorization request is performed, whose response is delivered by a pending intent.
     *
     * @param context         context to start the login activity
     * @param webAppId        webAppId of the webAppId to which the provider belongs.
     * @param provider        provider who needs to be used
     * @param requestCallback Callback that is called when an error occurred.
     */
    private void startLogin(final Context context,
                            final String webAppId, final OAuthProvider provider, final ResultCallback<AuthError> requestCallback) {
        final String providerName = provider.getName();
        final ResultCallback<AuthError> errorDeliverer = requestCallback;

        StoredToken credentials = null;
        try {
            // A storage failure is treated the same as having no stored credentials, so the login
            // goes ahead.
            credentials = credentialStore.loadCredentials(WebAppLoginManager.this.context, webAppId, providerName);
        } catch (StorageException ignored) { }

        if (credentials != null) {
            final AuthError error = new AuthError(AuthError.AuthErrorType.AUTHORIZATION_REQUEST_FAILED, "The webApp is already logged into the provider.");
            WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
        } else {
            // The "true" means cached provider credentials may be used. Errors are reported
            // through errorDeliverer, but on success the pending entry stays until the
            // authorization intent comes back.
            requestCredentials(webAppId, providerName, true,
                    credential -> {
                        final AuthorizationRequest authorizationRequest = this.authHelper.createAuthorizationRequest(
                                provider, credential);
                        final PendingIntent responseHandlerPIntent = this.authHelper.createAuthorizationResponsePendingIntent(
                                this.context, webAppId, providerName, authorizationRequest);
                        this.authHelper.performAuthorizationRequest(
                                context, authorizationRequest, responseHandlerPIntent);
                    },
                    errorDeliverer
            );
        }
    }

    /**
     * Tries to perform a logout asynchronously for the specific provider.
     *
     * @param webAppSession    webAppId session linked to the provider
     * @param finishedCallback callback to be called when the logout is completed, with or without error
     */
    private void logoutAndRun(final WebAppSession webAppSession, final Runnable finishedCallback) {
        // Both outcomes end in the same way: the callback runs whether the logout succeeded or
        // failed, so callers such as the refresh paths can report their own error afterwards.
        logoutCore(webAppSession, finishedCallback,
                error -> {
                    finishedCallback.run();
                });
    }

    /**
     * Tries to perform a logout asynchronously for the specific provider.
     *
     * @param session         webAppId session linked to the provider
     * @param onSuccess       callback to be called when the logout is completed with success
     * @param requestCallback callback to be called when the logout is completed with failure
     */
    private void logoutCore(final WebAppSession session, final Runnable onSuccess, final ResultCallback<AuthError> requestCallback) {
        // log out from the provider
        final String providerName = session.getUserName();
        final String webAppId = session.getWebAppId();
        final ResultCallback<AuthError> errorDeliverer = requestCallback;
        final Runnable successObserver = onSuccess;
        try {
            final StoredToken webAppCredentials = this.credentialStore.loadCredentials(this.context, webAppId, providerName);
            // The stored credentials are removed in every branch that finds them, even when the
            // provider rejects the request or cannot be reached; after this method the web app
            // counts as logged out locally.
            if ((webAppCredentials != null) && (session.getProvider().getLogoutUrl() == null)) {
                // The provider doesnt have a logoutUrl means we can simply remove the credentials and dont need to ask the provider to logout it.
                this.credentialStore.removeCredentials(this.context, webAppId, providerName);
                successObserver.run();
            } else if (webAppCredentials != null) {
                final String logoutUrl = session.getProvider().getLogoutUrl();
                // A logout URL that ServiceEndpoint cannot parse is treated like having no URL,
                // and only local removal takes place.
                final HttpUrl logoutEndpoint = logoutUrl != null ? HttpUrl.parse(logoutUrl) : null;
                if (logoutEndpoint != null) {
                    this.authHelper.sendTokenToService(
                            logoutEndpoint, webAppCredentials.getAccessToken(), new Callback() {
                                @Override
                                public void onFailure(final Call request, final IOException e) {
                                    // notify the error
                                    WebAppLoginManager.this.credentialStore.removeCredentials(
                                            WebAppLoginManager.this.context, webAppId, providerName);
                                    final AuthError error = new AuthError(AuthError.AuthErrorType.LOGOUT_ERROR,
                                            "The logout was successful, but couldn't be completed on the provider side. The provider could not be reached.");
                                    WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                                    Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString(), e);
                                }

                                @Override
                                public void onResponse(final Call request, final Response response) {
                                    if (response.isSuccessful()) {
                                        // notify the success
                                        WebAppLoginManager.this.credentialStore.removeCredentials(
                                                WebAppLoginManager.this.context, webAppId, providerName);
                                        successObserver.run();
                                    } else {
                                        // notify the error
                                        WebAppLoginManager.this.credentialStore.removeCredentials(
                                                WebAppLoginManager.this.context, webAppId, providerName);
                                        final AuthError error = new AuthError(AuthError.AuthErrorType.LOGOUT_ERROR,
                                                "The logout was successful, but couldn't be completed on the provider side. The provider responded with error "
                                                        + response.message());
                                        WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                                        Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString() + ": " + response.message());
                                    }
                                }
                            });
                } else {
                    this.credentialStore.removeCredentials(this.context, webAppId, providerName);
                    successObserver.run();
                }
            } else {
                final AuthError error = new AuthError(AuthError.AuthErrorType.NOT_LOGGED_IN, "The webApp is already logged out.");
                WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
            }
        } catch (StorageException e) {
            // A storage read failure is reported as success, so the caller's pending entry is
            // still released.
            successObserver.run();
            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/Retrieving the stored credentials failed", e);
        }
    }

    /**
     * Starts the process to get an access token.
     *
     * @param session        session to handle the login of the provider
     * @param listener       listener that is notified about the access token request result
     * @param storageError   error that indicates storage problems
     * @param forcedRefresh  whether the token is refreshed even if it is not about to expire
     */
    private void startTokenRequest(WebAppSession session, final TokenListener listener, final AuthError storageError, final boolean forcedRefresh) {
        final String providerName = session.getUserName();
        // Because equality ignores the listener, this entry collides with a login, logout or
        // refresh already running for the same session.
        final PendingLogin provider = new PendingLogin(session);
        synchronized (this.pendingRequests) {
            if (this.canStartTokenRequest(session, listener)) {
                this.pendingRequests.add(provider);
                final ResultCallback<StoredToken> onSuccess = credentials -> {
                    synchronized (this.pendingRequests) {
                        this.pendingRequests.remove(provider);
                    }
                    listener.onTokenReceived(provider.getSession().getUserName(), credentials.getAccessToken(), credentials.getExpirationTime(), null);
                };
                final ResultCallback<AuthError> onError = error -> {
                    synchronized (this.pendingRequests) {
                        this.pendingRequests.remove(provider);
                    }
                    listener.onTokenReceived(provider.getSession().getUserName(), null, 0, error);
                };
                try {
                    StoredToken webAppCredentials = credentialStore.loadCredentials(context, session.getWebAppId(), providerName);
                    // The token is refreshed when it expires within 60 s or when a refresh is
                    // forced; otherwise the stored token is returned without a network call.
                    if ((webAppCredentials != null) && (WebAppLoginManagerUtils.isTokenExpiring(webAppCredentials) || forcedRefresh)) {
                        tryRefreshToken(session, webAppCredentials, onSuccess, onError);
                    } else if (webAppCredentials != null) {
                        WebAppLoginManagerUtils.notifySuccess(onSuccess, webAppCredentials);
                    } else {
                        final AuthError notLoggedInError = new AuthError(AuthError.AuthErrorType.NOT_LOGGED_IN, "The webApp is not logged into provider.");
                        WebAppLoginManagerUtils.notifyError(onError, notLoggedInError);
                        Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + notLoggedInError.toString());
                    }
                } catch (StorageException e) {
                    // This path calls the listener directly with storageError rather than onError,
                    // so the caller-specific message is what gets delivered.
                    synchronized (this.pendingRequests) {
                        this.pendingRequests.remove(provider);
                    }
                    listener.onTokenReceived(provider.getSession().getUserName(), null, 0, storageError);
                    Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + storageError.toString(), e);
                }
            }
        }
    }

    /**
     * Try to refresh the AccessToken.
     * Without a refresh token the web app is logged out instead.
     *
     * @param webAppSession   web app session of the provider
     * @param credentials     stored credentials
     * @param onSuccess       success notifier
     * @param requestCallback error notifier
     */
    private void tryRefreshToken(final WebAppSession webAppSession, final StoredToken credentials,
                                 final ResultCallback<StoredToken> onSuccess, final ResultCallback<AuthError> requestCallback) {
        final String refreshToken = credentials.getRefreshToken();
        // A refresh token counts as usable only when it is non-null and non-empty. Without one,
        // the session is logged out and the caller receives ACCESS_TOKEN_REFRESH_FAILED after the
        // logout finishes.
        if ((refreshToken != null) && !refreshToken.isEmpty()) {
            // If the refresh-token is available
            this.refreshWithCredential(webAppSession, credentials, refreshToken, onSuccess, requestCallback, true);
        } else {
            this.logoutAndRun(webAppSession,
                    () -> {
                        final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_REFRESH_FAILED,
                                "The access token couldn't be refreshed as the provider doesn't issue a refresh token.  Therefore the webApp had to be logged out, so that it can be logged in again.");
                        WebAppLoginManagerUtils.notifyError(requestCallback, error);
                        Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
                    });
        }
    }

    /**
     * refresh te Token with an given webappSession, credential, refreshToken and responseCallbacks
     *
     * @param webAppSession    web app session of the provider
     * @param credentials      stored credentials that are updated with the response
     * @param refreshToken     refresh token to use
     * @param onSuccess        success notifier
     * @param requestCallback  error notifier
     * @param withCacheWriting whether cached provider credentials may be used; a retryable error is retried once without
     */
    private void refreshWithCredential(final WebAppSession webAppSession, final StoredToken credentials,
                                       final String refreshToken, final ResultCallback<StoredToken> onSuccess, final ResultCallback<AuthError> requestCallback,
                                       final boolean withCacheWriting) {

        final AuthorizationService.TokenResponseCallback responseCallback = (response, ex) -> {
            // A retryable error is retried exactly once: the retry passes false, which both
            // bypasses the credential cache and stops any further retry.
            if ((ex != null) && withCacheWriting && WebAppLoginManagerUtils.isRetryableError(ex)) {
                this.refreshWithCredential(webAppSession, credentials, refreshToken, onSuccess, requestCallback, false);
                Logger2.logWarning(logTag, "MS-LL:WebAppLoginManager/[" + AuthError.AuthErrorType.ACCESS_TOKEN_REFRESH_FAILED + "] Retry without caching", ex);
            } else {
                this.handleTokenResponse(response, ex, webAppSession, credentials, onSuccess, requestCallback);
            }
        };

        this.requestCredentials(webAppSession.getWebAppId(), webAppSession.getUserName(),
                withCacheWriting, credential -> {
                    final TokenRequest refreshRequest = this.authHelper.createTokenRefreshRequest(
                            webAppSession.getProvider(), credential, refreshToken);
                    this.authHelper.performTokenRequest(
                            this.context, refreshRequest, credential, responseCallback);
                }, requestCallback);
    }

    /**
     * Send a TokenRequest to the AuthorizationService.
     *
     * @param webAppSession   web app session of the provider
     * @param exchangeRequest token request to send
     * @param onSuccess       success notifier
     * @param requestCallback error notifier
     * @param isFreshenable   whether cached provider credentials may be used; a retryable error is retried once without
     */
    private void performTokenRequest(final WebAppSession webAppSession, final TokenRequest exchangeRequest,
                                     final ResultCallback<StoredToken> onSuccess, final ResultCallback<AuthError> requestCallback, final boolean isFreshenable) {

        final AuthorizationService.TokenResponseCallback responseCallback = (response, ex) -> {
            if ((ex != null) && isFreshenable && WebAppLoginManagerUtils.isRetryableError(ex)) {
                this.performTokenRequest(webAppSession, exchangeRequest, onSuccess, requestCallback, false);
            } else {
                // This starts from blank credentials with an empty access token.
                // handleTokenResponse reads the empty token as "no earlier login", so a failed
                // exchange does not trigger a logout.
                this.handleTokenResponse(response, ex, webAppSession, new StoredToken("", null, 0L), onSuccess, requestCallback);
            }
        };

        this.requestCredentials(webAppSession.getWebAppId(), webAppSession.getUserName(),
                isFreshenable, credential -> {
                    this.authHelper.performTokenRequest(
                            this.context, exchangeRequest, credential, responseCallback);
                }, requestCallback);
    }

    /**
     * Handles the token exchange response.
     *
     * @param tokenResponse   received response
     * @param exception       the received exception fro the exchange request
     * @param webAppSession   web app session to refer to during storage and notifications
     * @param prevCredentials the previous credentials to carry over entries that the recent token session does not provide
     * @param onSuccess       success notifier
     * @param onError         error notifier
     */
    private void handleTokenResponse(final TokenResponse tokenResponse, final AuthorizationException exception, final WebAppSession webAppSession, final StoredToken prevCredentials,
                                     final ResultCallback<StoredToken> onSuccess, final ResultCallback<AuthError> onError) {

        final ResultCallback<StoredToken> success = onSuccess;
        final ResultCallback<AuthError> errorDeliverer = onError;
        if ((tokenResponse != null) && (exception == null)) {
            final String accessToken = this.authHelper.getAccessToken(tokenResponse);
            final Long expirationTime = this.authHelper.getExpirationTime(tokenResponse);
            final String newRefreshToken = this.authHelper.getRefreshToken(tokenResponse);

            if (accessToken == null) {
                final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "No access token received.");
                WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
            } else if (expirationTime == null) {
                final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "No access token expiration time received.");
                WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
            } else {
                prevCredentials.setAccessToken(accessToken);
                prevCredentials.setExpirationTime(expirationTime);
                // Keeps the previous refresh token when the response contains none, because a
                // refresh response may omit it.
                if (newRefreshToken != null) {
                    prevCredentials.setRefreshToken(newRefreshToken);
                }

                //save credentials
                try {
                    this.credentialStore.storeCredentials(this.context, webAppSession.getWebAppId(), webAppSession.getUserName(), prevCredentials);
                    WebAppLoginManagerUtils.notifySuccess(success, prevCredentials);
                } catch (StorageException e) {
                    final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "The AccessToken couldn't be stored.");
                    WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                    Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString(), e);
                }
            }
        } else if (exception != null) {
            // Only an exception equal to the network error is reported as a network error without
            // a logout; any other failure logs out an existing login so that it can be logged in
            // again.
            if (AuthorizationException.GeneralErrors.NETWORK_ERROR.equals(exception)) {
                final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "The AccessToken couldn't be received due to a Network Error.");
                WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString() + ": " + exception.toJsonString());
            } else if (!prevCredentials.getAccessToken().isEmpty()) {
                final AuthorizationException finalException = exception;
                this.logoutAndRun(webAppSession,
                        () -> {
                            final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "The access token couldn't be received because of \"" + exception.error + "\" occurred. Therefore the webApp had to be logged out, so that it can be logged in again.");
                            WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString() + ": " + finalException.toJsonString());
                        });
            } else {
                final AuthError error = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_RESPONSE_FAILED, "The access token couldn't be received because of \"" + exception.error + "\" occurred.");
                WebAppLoginManagerUtils.notifyError(errorDeliverer, error);
                Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString() + ": " + exception.toJsonString());
            }
        }
    }

    /**
     * Handle the authorization response if the requested intent is send back to LauncherLib
     *
     * @param pendingLogin         pending login the response belongs to
     * @param tokenRequestResponse received authorization response
     * @param exception            received authorization exception
     */
    private void handleAuthorizationResponse(final PendingLogin pendingLogin, final AuthorizationResponse tokenRequestResponse, final AuthorizationException exception) {
        final AuthorizationListener listener = pendingLogin.getListener();
        final WebAppSession webAppSession = pendingLogin.getSession();
        if ((tokenRequestResponse != null) && (exception == null) && (listener != null)) {
            // Success
            final TokenRequest exchangeRequest = this.authHelper.createTokenExchangeRequest(tokenRequestResponse);
            // Passes true, so a retryable exchange error is retried once without cached provider
            // credentials.
            this.performTokenRequest(webAppSession, exchangeRequest, webAppLoginCredentials -> {
                synchronized (this.pendingRequests) {
                    this.pendingRequests.remove(pendingLogin);
                }
                listener.onAuthorizationDone(webAppSession, null);
            }, error -> {
                synchronized (this.pendingRequests) {
                    this.pendingRequests.remove(pendingLogin);
                }
                listener.onAuthorizationDone(webAppSession, error);
            }, true);
        } else if ((exception != null) && (listener != null)) {
            final AuthError error;
            // Compares the codes of the two exceptions rather than the instances, so any
            // cancellation with the same code is treated as a user cancel.
            if (exception.code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                error = new AuthError(AuthError.AuthErrorType.AUTHORIZATION_REQUEST_WAS_CANCELED_BY_USER, "The Request was canceled by the user");
            } else {
                if (WebAppLoginManagerUtils.isRetryableError(exception)) {
                    // The callbacks are empty, so this call only refetches provider credentials
                    // without cache; the result is ignored and has no effect on the error reported
                    // below.
                    this.requestCredentials(webAppSession.getWebAppId(), webAppSession.getProvider().getName(),
                            false, credential -> {
                            }, error1 -> {
                            });
                }
                error = new AuthError(AuthError.AuthErrorType.AUTHORIZATION_REQUEST_FAILED,
                        "The authorization request failed because of: \"" + exception.error + "\" occurred.");
            }

            // Error: Cancelled by user or failed or misconfiguration
            synchronized (this.pendingRequests) {
                this.pendingRequests.remove(pendingLogin);
            }
            listener.onAuthorizationDone(webAppSession, error);
            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString() + ": " + exception.toJsonString());
        }
    }

    private void requestCredentials(
            final String webAppId, final String providerName, final boolean withCacheWriting,
            final ResultCallback<OAuthCredential> success, final ResultCallback<AuthError> onError) {

        this.credentialsProvider.getCredentials(webAppId, providerName,
                !withCacheWriting,
                success,
                error -> {
                    final AuthError providerError = new AuthError(AuthError.AuthErrorType.PROVIDER_CREDENTIALS_UNAVAILABLE, "The credentials for the provider are not available.");
                    WebAppLoginManagerUtils.notifyError(onError, providerError);
                    Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + providerError.toString(), error);
                });
    }

    /**
     * Give an operation check if there is no comparable operation in progress and return the result.
     *
     * @param webAppSession     webAppId session
     * @param authListener      listener for authentication
     * @return true if the token request can be initiated.
     */
    private boolean canStartTokenRequest(final WebAppSession webAppSession, final TokenListener authListener) {
        // Callers must hold the pendingRequests lock so that the check and the following add
        // happen atomically.
        return this.isNotInProgress(webAppSession, error -> authListener.onTokenReceived(webAppSession.getUserName(), null, 0, error));
    }

    /**
     * Give an operation check if there is no comparable operation in progress and return the result.
     *
     * @param session      webAppId session
     * @param authListener listener for authentication
     * @return true if the login|logout request can be initiated.
     */
    private boolean canStartLoginRequest(final WebAppSession session, final AuthorizationListener authListener) {
        return this.isNotInProgress(session, error -> authListener.onAuthorizationDone(session, error));
    }

    /**
     * Check if there is an operation in progress.
     *
     * @param webAppSession     webAppId session
     * @param deliverer         function to deliver error items
     * @return true if no authentication or authorization operation is in progress.
     */
    private boolean isNotInProgress(final WebAppSession webAppSession, final ResultCallback<AuthError> deliverer) {
        final PendingLogin pendingRequest = new PendingLogin(webAppSession);
        // Needs the pendingRequests lock held by the caller; the contains check itself is
        // unsynchronized.
        if (this.pendingRequests.contains(pendingRequest)) {
            final AuthError error = new AuthError(AuthError.AuthErrorType.ALREADY_IN_PROGRESS, "A request for this provider is already in progress.");
            WebAppLoginManagerUtils.notifyError(deliverer, error);
            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + error.toString());
            return false;
        }
        return true;
    }

    /**
     * return a tuple of pending services if there is one
     *
     * @param id   webAppId id
     * @param name providerName name of the provider
     * @return returns a tuple of pending services if there is one (null if there isn't one)
     */
    private PendingLogin findPendingRequest(final String id, final String name) {
        PendingLogin pendingRequest = null;
        // Matches on web app id and provider name taken from the intent. With several matches, the
        // last one iterated is returned; HashSet order is unspecified.
        for (PendingLogin pending : this.pendingRequests) {
            WebAppSession webAppSession = pending.getSession();
            if (Objects.equals(webAppSession.getWebAppId(), id) &&
                    Objects.equals(webAppSession.getUserName(), name))
                pendingRequest = pending;
        }
        return pendingRequest;
    }

    //region Login Request Handlers
    void login(WebAppSession session, final Context loginContext, final AuthorizationListener authListener) {
        // Only login entries carry a listener; handleAuthorizationResponse does nothing when the
        // found entry has none.
        final PendingLogin pendingRequest = new PendingLogin(session, authListener);
        Logger2.logInfo(logTag, "MS-LL:WebAppLoginManager/login() for " + session.getUserName() + "(" + session.getWebAppId() + ")");
        synchronized (this.pendingRequests) {
            if (this.canStartLoginRequest(session, authListener)) {
                this.pendingRequests.add(pendingRequest);
                startLogin(loginContext, session.getWebAppId(), session.getProvider(),
                        error -> {
                            synchronized (this.pendingRequests) {
                                this.pendingRequests.remove(pendingRequest);
                            }
                            authListener.onAuthorizationDone(session, error);
                        });
            }
        }
    }

    void logout(WebAppSession session, final AuthorizationListener authListener) {
        final PendingLogin pendingRequest = new PendingLogin(session);
        Logger2.logInfo(logTag, "MS-LL:WebAppLoginManager/logout() for " + session.getUserName() + " (" + session.getWebAppId() + ")");
        synchronized (this.pendingRequests) {
            if (this.canStartLoginRequest(session, authListener)) {
                this.pendingRequests.add(pendingRequest);
                logoutCore(session,
                        () -> {
                            // The removal here runs under the lock on pendingRequests, like
                            // the other completion paths.
                            synchronized (WebAppLoginManager.this.pendingRequests) {
                                WebAppLoginManager.this.pendingRequests.remove(pendingRequest);
                            }
                            authListener.onAuthorizationDone(session, null);
                        },
                        error -> {
                            synchronized (WebAppLoginManager.this.pendingRequests) {
                                WebAppLoginManager.this.pendingRequests.remove(pendingRequest);
                            }
                            authListener.onAuthorizationDone(session, error);
                        });
            }
        }
    }

    void refreshAccessToken(WebAppSession session, final TokenListener tokenListener) {
        Logger2.logInfo(logTag, "MS-LL:WebAppLoginManager/refreshAccessToken() for " + session.getUserName() + " (" + session.getWebAppId() + ")");
        final AuthError storageError = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_REFRESH_FAILED,
                "The stored refreshToken couldn't be retrieved. Therefore the webApp was loggedout to be able to login again.");
        startTokenRequest(session, tokenListener, storageError, true);
    }

    void refreshLoginState(WebAppSession session, final AuthorizationListener authListener) {
        final PendingLogin pendingRequest = new PendingLogin(session);
        Logger2.logInfo(logTag, "MS-LL:WebAppLoginManager/refreshLoginState() for " + session.getUserName() + " (" + session.getWebAppId() + ")");
        synchronized (this.pendingRequests) {
            if (this.canStartLoginRequest(session, authListener)) {
                this.pendingRequests.add(pendingRequest);

                final String webAppId = session.getWebAppId();
                final String providerName = session.getUserName();

                final ResultCallback<AuthError> onError = error -> {
                    synchronized (this.pendingRequests) {
                        this.pendingRequests.remove(pendingRequest);
                    }
                    authListener.onAuthorizationDone(session, error);
                };

                try {
                    // Without stored credentials, the state counts as refreshed, and the listener
                    // gets success with no error.
                    StoredToken credentials = this.credentialStore.loadCredentials(this.context, webAppId, providerName);
                    if (credentials != null) {
                        // If there are stored credentials, perform the refreshToken task
                        this.tryRefreshToken(session, credentials,
                                loginCredentials -> {
                                    synchronized (this.pendingRequests) {
                                        this.pendingRequests.remove(pendingRequest);
                                    }
                                    authListener.onAuthorizationDone(session, null);
                                },
                                onError);
                    } else {
                        synchronized (this.pendingRequests) {
                            this.pendingRequests.remove(pendingRequest);
                        }
                        authListener.onAuthorizationDone(session, null);
                    }
                } catch (StorageException e) {
                    final AuthError storageError = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_REFRESH_FAILED,
                            "The stored refreshToken couldn't be retrieved. Therefore the webApp was loggedout to be able to login again.");
                    WebAppLoginManagerUtils.notifyError(onError, storageError);
                    Logger2.logError(logTag, "MS-LL:WebAppLoginManager/" + storageError.toString(), e);
                }
            }
        }
    }

    void requestAccessToken(WebAppSession session, final TokenListener tokenListener) {
        Logger2.logInfo(logTag, "MS-LL:WebAppLoginManager/requestAccessToken() for " + session.getUserName() + "(" + session.getWebAppId() + ")");
        final AuthError storageError = new AuthError(AuthError.AuthErrorType.ACCESS_TOKEN_REQUEST_FAILED,
                "The stored accessToken couldn't be retrieved. Therefore the webApp was loggedout to be able to login again.");
        startTokenRequest(session, tokenListener, storageError, false);
    }
    //endregion

    LoginState getLoginState(final String webAppId, final String providerName) {
        StoredToken credentials = null;
        try {
            credentials = this.credentialStore.loadCredentials(WebAppLoginManager.this.context, webAppId, providerName);
        } catch (StorageException e) {
            Logger2.logError(logTag, "MS-LL:WebAppLoginManager/Retrieving the stored credentials failed.", e);
        }
        // A token expiring within 60 s is reported as EXPIRED; a storage read failure is reported
        // as LOGGEDOUT.
        if ((credentials != null) && WebAppLoginManagerUtils.isTokenExpiring(credentials)) {
            return LoginState.EXPIRED;
        } else if (credentials != null) {
            return LoginState.LOGGEDIN;
        } else {
            return LoginState.LOGGEDOUT;
        }
    }

    /**
     * Handles an {@link Intent} carrying an authorization response.
     *
     * @param intent Intent which forwarded the received authorization response.
     */
    public void handleAuthorizationIntent(final Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only intents with this action are handled; any others are silently ignored.
            if ((action != null) && action.equals("com.bosch.myspin.launcherapp.HANDLE_AUTHORIZATION_RESPONSE")) {
                PendingLogin pendingRequest = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    final String webAppId = extras.getString("webAppId");
                    final String providerName = extras.getString("providerName");
                    if ((webAppId != null) && (providerName != null)) {
                        pendingRequest = findPendingRequest(webAppId, providerName);
                    }
                }
                final AuthorizationResponse authResponse = this.authHelper.getAuthorizationResponse(intent);
                final AuthorizationException authException = this.authHelper.getAuthorizationException(intent);
                if (pendingRequest != null) {
                    this.handleAuthorizationResponse(pendingRequest, authResponse, authException);
                } else {
                    //we log here as we can't create an adequate PendingLogin element (with an authorization listener)  to pass to notify error
                    Logger2.logWarning(logTag, "MS-LL:WebAppLoginManager/[" + AuthError.AuthErrorType.AUTHORIZATION_REQUEST_FAILED +
                            "]  AuthorizationRequest couldn't be found.");
                }
            }
        }
    }
}
