/*
 * Binds one web app id to one OAuth provider and exposes the account operations for that pair by
 * delegating each to the shared login manager, passing itself as the session. The user name it
 * reports is the provider's name, which the manager uses together with the web app id as keys into
 * the credential store. Equality and hash use the web app id and provider, so the manager's
 * pending-request set can detect a second request for the same pair while one is running.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import android.content.Context;

import com.bosch.myspin.keyboardlib.OAuthProvider;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.AuthorizationListener;
import com.bosch.myspin.launcherlib.LoginState;
import com.bosch.myspin.launcherlib.TokenListener;

import java.util.Objects;

public class WebAppSession implements AccountManager {
    private String webAppId;
    private OAuthProvider provider;
    private WebAppLoginManager manager;

    public WebAppSession(String webAppId, OAuthProvider provider, WebAppLoginManager manager) {
        this.webAppId = webAppId;
        this.provider = provider;
        this.manager = manager;
    }

    // region AccountManager

    @Override
    public void login(Context context, AuthorizationListener listener) {
        // Passing this session lets the manager answer with an already-in-progress error if an
        // equal session has a request pending.
        this.manager.login(this, context, listener);
    }

    @Override
    public void logout(AuthorizationListener listener) {
        this.manager.logout(this, listener);
    }

    @Override
    public void refreshLoginState(AuthorizationListener listener) {
        this.manager.refreshLoginState(this, listener);
    }

    @Override
    public void requestAccessToken(TokenListener tokenListener) {
        this.manager.requestAccessToken(this, tokenListener);
    }

    @Override
    public void refreshAccessToken(TokenListener tokenListener) {
        this.manager.refreshAccessToken(this, tokenListener);
    }

    // endregion

    String getWebAppId() {
        return webAppId;
    }

    OAuthProvider getProvider() {
        return provider;
    }

    // region AccountManager - Interface Methods
    @Override
    public String getUserName() {
        return provider.getName();
    }

    @Override
    public LoginState getLoginState() {
        return this.manager.getLoginState(this.webAppId, this.provider.getName());
    }
    // endregion

    // region Object (Overrides)
    @Override
    public int hashCode() {
        // The manager field is left out, so sessions with the same id and provider but different
        // managers are equal.
        return Objects.hash(webAppId, provider);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || obj.getClass() != WebAppSession.class)
            return false;

        WebAppSession other = (WebAppSession) obj;
        return Objects.equals(webAppId, other.webAppId) &&
                Objects.equals(provider, other.provider);
    }
    // endregion
}
