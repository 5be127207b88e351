/*
 * Holds one set of OAuth tokens, the access token, refresh token and expiration time, and turns it
 * into a JSON string and back for storage. The setters change the tokens in place, so an object
 * can be updated after a refresh and serialized again.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import org.json.JSONException;
import org.json.JSONObject;

class StoredToken {

    private String accessToken;
    private String refreshToken;
    /**
     * Stored as given. No unit or clock is fixed here, so readers must use the same convention as
     * whoever set it.
     */
    private long expirationTime;

    StoredToken(final String accessToken, final String refreshToken, final long expirationTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expirationTime = expirationTime;
    }

    /**
     * The access token and expiration time must be present, otherwise JSONException is thrown. A
     * missing refresh token, which toJson leaves out when there is none, is read as null.
     */
    static StoredToken fromJson(String storedTokenString) throws JSONException {
        final JSONObject json = new JSONObject(storedTokenString);
        String accessToken = json.getString("accessToken");
        // isNull is true both for a missing key and for an explicit JSON null, so both read back
        // as null.
        String refreshToken = json.isNull("refreshToken") ? null : json.getString("refreshToken");
        // getLong also accepts a numeric string and truncates a fractional number.
        long expirationTime = json.getLong("expirationTime");
        return new StoredToken(accessToken, refreshToken, expirationTime);
    }

    String getAccessToken() {
        return accessToken;
    }

    long getExpirationTime() {
        return expirationTime;
    }

    String getRefreshToken() {
        return refreshToken;
    }

    String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null accessToken removes the key, and fromJson on that output would then throw
        // JSONException.
        json.put("accessToken", accessToken);
        json.put("refreshToken", refreshToken);
        json.put("expirationTime", expirationTime);
        return json.toString();
    }

    void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    void setExpirationTime(final long expirationTime) {
        this.expirationTime = expirationTime;
    }

    void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
