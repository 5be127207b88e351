/*
 * Supplies an app's OAuth credential for the logged-in user, from secure storage when possible and
 * otherwise from the credential microservice. getCredentials builds a storage prefix from the
 * package name, application name and version, then tries loadStoredCredential. On a forced refresh
 * or a miss it asks LoginMicroService for a token and passes that token to fetchCredentials.
 * fetchCredentials calls the authenticated REST service and, on success, stores the four
 * credential values under the same prefix, so later calls can serve them without a request.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.Token;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Retrieves the OAuthCredential of an application from the credential micro service on behalf
 * of the logged in user.<p>
 * Retrieved credentials are persisted in secure storage, keyed by a prefix built from the
 * package name, the application name and the application version.<p>
 */
public class CredentialService extends MicroService {
    private final Context context;
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.LauncherSDK;

    /**
     * @param context the android Context
     */
    public CredentialService(Context context) {
        super(context);
        // Keeps the application context; it supplies the package name, the secure storage and the
        // REST client.
        this.context = context.getApplicationContext();
    }
    private void fetchCredentials(Token token, String applicationName, String applicationVersion,
                                  ResultCallback<OAuthCredential> onSuccess, ResultCallback<Throwable> onError) {

        RestClientFactory.createAuthenticatedService(context, serviceConfig, token.getAccessToken())
                .getOAuthCredential(context.getPackageName(), applicationName, applicationVersion)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(new SingleObserver<OAuthCredential>() {
            @Override
            public void onError(Throwable throwables) {
                Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/onError: was called during fetching new credentials.", throwables);
                // A throwing error callback is caught and logged here, so it does not escape from
                // the observer.
                try {
                    onError.onResult(throwables);
                } catch (Exception e) {
                    Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/onError: was called during exposing the error of fetching new credentials.", throwables);
                }
            }

            @Override
            public void onSuccess(OAuthCredential oAuthCredential) {
                try {
                    // The caller gets the credential before it is stored; if this callback throws,
                    // the generic catch logs it and storeCredential is not reached.
                    onSuccess.onResult(oAuthCredential);
                    String prefix = buildPrefix(applicationName, applicationVersion);
                    storeCredential(oAuthCredential, prefix);
                } catch (KeyboardException e) {
                    Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/onSuccess() raised an exception while storing retrieved credential ", e);
                } catch (Exception e) {
                    Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/onSuccess() raised an exception during exposing the oAuthCredential", e);
                }
            }

            // The disposable is not kept, so the request cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private String buildPrefix(String applicationName, String applicationVersion) {
        // Example: package com.example.app, application Nav and version 2 give
        // com.example.app.Nav.2., so the api key is kept under com.example.app.Nav.2.PREF_API_KEY.
        return context.getPackageName() + "." + applicationName + "." + applicationVersion + ".";
    }

    private OAuthCredential loadStoredCredential(String packageName) throws KeyboardException {
        OAuthCredential credential = null;

        // The parameter named packageName receives the full prefix from buildPrefix, not just the
        // package name.
        String apiKey = SecureStorage.read(context, packageName + "PREF_API_KEY");
        String apiSecret = SecureStorage.read(context, packageName + "PREF_API_SECRET");
        String redirectUrl = SecureStorage.read(context, packageName + "PREF_REDIRECT_URL");
        String timestamp = SecureStorage.read(context, packageName + "PREF_TIME_STAMP");

        // All four values must be present and non-empty. Otherwise null is returned, which makes
        // getCredentials fetch a new credential.
        if (apiKey != null && !apiKey.isEmpty() &&
                apiSecret != null && !apiSecret.isEmpty() &&
                redirectUrl != null && !redirectUrl.isEmpty() &&
                timestamp != null && !timestamp.isEmpty()) {

            credential = new OAuthCredential(timestamp, apiKey, apiSecret, redirectUrl);
        }

        return credential;
    }

    /**
     * Writes the same four keys that loadStoredCredential reads; the key suffixes must stay
     * identical in both methods.
     */
    private void storeCredential(OAuthCredential oAuthCredential, String packageName) throws KeyboardException {
        SecureStorage.write(context, packageName + "PREF_API_KEY", oAuthCredential.getApiKey());
        SecureStorage.write(context, packageName + "PREF_API_SECRET", oAuthCredential.getApiSecret());
        SecureStorage.write(context, packageName + "PREF_REDIRECT_URL", oAuthCredential.getRedirectUrl());
        SecureStorage.write(context, packageName + "PREF_TIME_STAMP", oAuthCredential.getTimestamp());
    }

    /**
     * Delivers the stored credential, unless a refresh is forced or none is stored; then the user
     * is logged in and a new credential is fetched.
     */
    public void getCredentials(String applicationName, String applicationVersion,
                                boolean forceRefresh,
                                ResultCallback<OAuthCredential> onSuccess, ResultCallback<Throwable> onError) {

        String prefix = buildPrefix(applicationName, applicationVersion);

        OAuthCredential storedCredential = null;
        try {
            // A read failure is logged and leaves storedCredential null, which is handled the same
            // as a missing credential.
            storedCredential = loadStoredCredential(prefix);
        } catch (KeyboardException e) {
            Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/getCredentials() raised an exception while retrieving the stored oAuthCredential ", e);
        }

        if (forceRefresh || storedCredential == null) {
            // onError serves both the login and the later fetch, so the caller sees failures from
            // either step through one callback.
            LoginMicroService.getInstance(context).login((token) -> fetchCredentials(token, applicationName, applicationVersion, onSuccess, onError), onError);
        } else {
            try {
                onSuccess.onResult(storedCredential);
            } catch (Exception e) {
                Logger2.logError(LOG_CATEGORY, "MS-LL:CredentialMicroService/getCredentials() raised an exception during exposing the oAuthCredential", e);
            }
        }
    }


}
