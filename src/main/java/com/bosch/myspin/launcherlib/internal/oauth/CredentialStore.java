package com.bosch.myspin.launcherlib.internal.oauth;

import android.content.Context;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.KeyboardException;
import com.bosch.myspin.keyboardlib.SecureStorage;

import org.json.JSONException;

/**
 * Stores and retrieves login credentials for one WebApp and one identity provider.
 */
public class CredentialStore {

    /**
     * Each stored entry is keyed by package name, web app id and provider name, so different apps,
     * web apps and providers never share an entry.
     */
    private static final Logger2.LogCategory logComponent = Logger2.LogCategory.LauncherSDK;

    private String packageName;

    /**
     * @param context Context
     */
    public CredentialStore(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * Example: package "a.b", web app "w1" and provider "p" give the key "a.b.w1;p".
     */
    private String buildStorageKey(final String webAppId, final String providerName) {
        return packageName + "." + webAppId + ";" + providerName;
    }

    /**
     * Loads stored credentials, i.e. access token, refresh token and expiration timestamp.
     * 
     * @param context Context
     * @param providerName provider name
     * @return loaded credentials
     */
    StoredToken loadCredentials(Context context, String webAppId, final String providerName) throws StorageException {
        // Returns null when nothing is stored for this key.
        String storageKey = buildStorageKey(webAppId, providerName);
        try {
            String storedTokenString = SecureStorage.read(context, storageKey);
            return storedTokenString != null ? StoredToken.fromJson(storedTokenString) : null;
        } catch (KeyboardException | JSONException e) {
            Logger2.logError(logComponent, "MS-LL:WebAppLoginCredentialsStore/Credentials couldn't be loaded from secure storage.", e);
            // A corrupt or unreadable entry is deleted before the exception is rethrown, so the
            // next load returns null instead of failing again.
            removeCredentials(context, webAppId, providerName);
            throw new StorageException(e);
        }
    }

    /**
     * Removes stored credentials.
     * 
     * @param context Context
     * @param providerName provider name
     */
    void removeCredentials(Context context, String webAppId, final String providerName) {
        SecureStorage.remove(context, buildStorageKey(webAppId, providerName));
    }

    /**
     * Stores new credentials.
     * 
     * @param context Context
     * @param providerName provider name
     * @param token current or newly fetched credentials
     */
    void storeCredentials(Context context, String webAppId, final String providerName, final StoredToken token) throws StorageException {
        // A JSON failure in toJson happens before anything is written, so the previous entry stays
        // in place.
        String storageKey = buildStorageKey(webAppId, providerName);
        try {
            SecureStorage.write(context, storageKey, token.toJson());
        } catch (KeyboardException | JSONException e) {
            Logger2.logError(logComponent, "MS-LL:WebAppLoginCredentialsStore/Credentials couldn't be stored to secure storage.", e);
            throw new StorageException(e);
        }
    }
}
