/*
 * Holds one provider's endpoints, scope, logout URL and extra properties in final fields, all set
 * only by the constructor. Equality and hashing use only name, authorizationEndpoint and
 * tokenEndpoint. Two providers that differ only in scope, logout URL or properties therefore count
 * as the same, and only one of them is kept in a HashSet.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Map;
import java.util.Objects;

/**
 * An OAuth sign-in provider of a web app, as the app whitelist names it.
 */
public class OAuthProvider {

    private final String name;
    private final String authorizationEndpoint;
    private final String scope;
    private final String tokenEndpoint;
    private final String logoutUrl;
    private final Map<String, String> properties;

    public OAuthProvider(String name, String authorizationEndpoint, String scope, String tokenEndpoint,
                         String logoutUrl, Map<String, String> properties) {
        this.name = name;
        this.authorizationEndpoint = authorizationEndpoint;
        this.scope = scope;
        this.tokenEndpoint = tokenEndpoint;
        this.logoutUrl = logoutUrl;
        // The map is stored as given, not copied, so later changes made through the caller's
        // reference show through getProperties.
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public String getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OAuthProvider)) {
            return false;
        }
        OAuthProvider that = (OAuthProvider) o;
        // Objects.equals treats two nulls as equal, so two providers whose name and both endpoints
        // are null compare equal.
        return Objects.equals(name, that.name) && Objects.equals(authorizationEndpoint, that.authorizationEndpoint)
                && Objects.equals(tokenEndpoint, that.tokenEndpoint);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal providers in the
        // same hash bucket.
        return Objects.hash(name, authorizationEndpoint, tokenEndpoint);
    }
}
