/*
 * Drives an OAuth authorization-code flow through AppAuth, then posts the result to a service over
 * OkHttp. An authorization request is built from the provider's endpoints and scope and the
 * credential's API key and redirect URL. It is launched with a PendingIntent aimed at the response
 * handler activity, and the returned Intent is unpacked into a response or an exception. That
 * response feeds a token exchange, or a stored refresh token feeds a refresh request. Token fields
 * are then read from the TokenResponse. No state is shared between calls, and each request creates
 * its own AuthorizationService or OkHttpClient.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bosch.myspin.keyboardlib.OAuthProvider;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.ClientSecretBasic;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Helper class that wraps the AppAuth API calls.
 */
public class AuthHelper {

    /**
     * The configuration holds only the two endpoints taken from the provider, with no discovery
     * document.
     */
    private static AuthorizationServiceConfiguration buildServiceConfiguration(final OAuthProvider oAuthProvider) {
        final Uri authEndpoint = Uri.parse(oAuthProvider.getAuthorizationEndpoint());
        final Uri tokenEndpoint = Uri.parse(oAuthProvider.getTokenEndpoint());
        return new AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint);
    }

    AuthorizationRequest createAuthorizationRequest(final OAuthProvider oAuthProvider,
            final OAuthCredential credentials) {
        final AuthorizationServiceConfiguration serviceConfiguration = buildServiceConfiguration(oAuthProvider);
        // The API key serves as client id, and "code" asks for an authorization code. The redirect
        // URI is the credential's redirect URL plus ":/oauth2callback", so "com.example.app"
        // becomes "com.example.app:/oauth2callback".
        AuthorizationRequest.Builder builder =
                new AuthorizationRequest.Builder(
                        serviceConfiguration,
                        credentials.getApiKey(),
                        "code",
                        Uri.parse(credentials.getRedirectUrl() + ":/oauth2callback"));

        builder.setScope(oAuthProvider.getScope());
        return builder.build();
    }

    PendingIntent createAuthorizationResponsePendingIntent(final Context context, final String webAppId, final String providerName, final AuthorizationRequest authRequest) {
        Intent pendingIntent = new Intent(context, AuthorizationResponseHandlerActivity.class);
        pendingIntent.setAction("com.bosch.myspin.launcherapp.HANDLE_AUTHORIZATION_RESPONSE");
        pendingIntent.putExtra("webAppId",webAppId);
        pendingIntent.putExtra("providerName", providerName);
        // Android matches PendingIntents by request code and Intent, ignoring extras, and flag 0
        // returns an existing match unchanged. Using the request's hashCode as request code keeps
        // one request from receiving another's webAppId and providerName extras.
        return PendingIntent.getActivity(context, authRequest.hashCode(), pendingIntent, 0);
    }

    /**
     * AppAuth fills in the authorization code and redirect URI from the response.
     */
    TokenRequest createTokenExchangeRequest(final AuthorizationResponse authResponse) {
        return authResponse.createTokenExchangeRequest();
    }

    TokenRequest createTokenRefreshRequest(final OAuthProvider oAuthProvider,
            final OAuthCredential credentials, final String refreshToken) {

        final AuthorizationServiceConfiguration serviceConfiguration = buildServiceConfiguration(oAuthProvider);
        TokenRequest.Builder builder =
                new TokenRequest.Builder(
                        serviceConfiguration,
                        credentials.getApiKey());

        // A refresh grant needs no redirect URI, only the refresh token and the client id given
        // above.
        builder.setGrantType("refresh_token");
        builder.setRefreshToken(refreshToken);
        return builder.build();
    }

    void performAuthorizationRequest(final Context context, final AuthorizationRequest authRequest, final PendingIntent pendingIntent) {
        AuthorizationService authorizationService = new AuthorizationService(context);
        // The same PendingIntent serves for both completion and cancellation, so the handler
        // activity must check the Intent for an exception before reading a response.
        authorizationService.performAuthorizationRequest(authRequest, pendingIntent, pendingIntent);
    }

    void performTokenRequest(final Context context, final TokenRequest tokenRequest, final OAuthCredential credentials, final AuthorizationService.TokenResponseCallback callback) {
        AuthorizationService authorizationService = new AuthorizationService(context);
        String apiSecret = credentials.getApiSecret();
        // An empty secret means a public client, and no client authentication is sent. Otherwise
        // the API key and secret go as HTTP Basic credentials.
        ClientAuthentication clientAuth = apiSecret.isEmpty() ? NoClientAuthentication.INSTANCE : new ClientSecretBasic(apiSecret);
        authorizationService.performTokenRequest(tokenRequest, clientAuth, callback);
    }

    String getAccessToken(final TokenResponse response) {
        return response.accessToken;
    }

    AuthorizationException getAuthorizationException(Intent data) {
        return AuthorizationException.fromIntent(data);
    }

    AuthorizationResponse getAuthorizationResponse(Intent data) {
        return AuthorizationResponse.fromIntent(data);
    }

    Long getExpirationTime(final TokenResponse response) {
        // AppAuth leaves this null when the token response carried no expiry, so callers must
        // handle null.
        return response.accessTokenExpirationTime;
    }

    String getRefreshToken(final TokenResponse response) {
        return response.refreshToken;
    }

    void sendTokenToService(final HttpUrl urlStart, final String tokenJson, final Callback responseCallback) {
        // addQueryParameter URL-encodes the JSON. The request has no method set, so OkHttp sends a
        // GET.
        HttpUrl url = urlStart.newBuilder().addQueryParameter("token", tokenJson).build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request serviceRequest = builder.build();
        OkHttpClient serviceClient = new OkHttpClient();
        // The call runs asynchronously, and responseCallback is invoked on an OkHttp worker
        // thread, not the caller's thread.
        serviceClient.newCall(serviceRequest).enqueue(responseCallback);
    }
}
