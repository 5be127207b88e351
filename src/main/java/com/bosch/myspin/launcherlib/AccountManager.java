package com.bosch.myspin.launcherlib;

import android.content.Context;

/**
 * This interface represents the basic interaction capabilities for a {@link LauncherApplication} to login to an
 * authorization provider. Objects of type {@link LauncherApplication} might use an {@link AccountManager} object to
 * login into a cloud-service.
 */
public interface AccountManager {

    /**
     * Logs out of the provider; the listener hears the outcome.
     */
    void logout(AuthorizationListener listener);

    /**
     * Refreshes the login at the provider; the listener hears the outcome.
     */
    void refreshLoginState(AuthorizationListener listener);

    /**
     * Requests an access token; the listener receives it.
     */
    void requestAccessToken(TokenListener listener);

    /**
     * Refreshes the access token; the listener receives the new one.
     */
    void refreshAccessToken(TokenListener listener);

    /**
     * Returns a user-satisfying representation about this account-manager.
     */
    String getUserName();

    /**
     * Returns the current state. In order to remunerate asynchronous login/logout activities, during the executed steps
     * a {@link LoginState#EXPIRED} state is being entered.
     */
    LoginState getLoginState();

    /**
     * Starts the login to the provider. To prevent illegal activities, this method will only execute the operation one
     * time. A second call will inform any registered listeners about and already in progress action.
     */
    void login(Context context, AuthorizationListener listener);
}
