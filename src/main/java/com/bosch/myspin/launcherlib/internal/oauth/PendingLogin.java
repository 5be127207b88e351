/*
 * Pairs a web app session with the listener to notify when its request ends. Equality and hash
 * come from the session alone, so a set holds at most one entry per session, and an entry built
 * without a listener still finds or removes the stored one.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.launcherlib.AuthorizationListener;

import java.util.Objects;

/**
 * A pending request of a web app session, with the listener to notify when it is done.
 */
class PendingLogin {
    PendingLogin(final WebAppSession session) {
        this.session = session;
    }

    PendingLogin(final WebAppSession session, final AuthorizationListener listener) {
        this.session = session;
        this.listener = listener;
    }

    WebAppSession getSession() {
        return session;
    }

    AuthorizationListener getListener() {
        return listener;
    }

    @Override
    public int hashCode() {
        return session.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || obj.getClass() != PendingLogin.class)
            return false;

        PendingLogin other = (PendingLogin) obj;
        return Objects.equals(this.getSession(), other.getSession());
    }

    //region Private members
    private WebAppSession session;
    /**
     * Stays null when built with the one-argument constructor.
     */
    private AuthorizationListener listener;
    //endregion
}
