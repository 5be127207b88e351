package com.bosch.myspin.launcherlib;

import android.content.Context;

/**
 * This interface represents the basic interaction capabilities for a {@link LauncherApplication} to login to an
 * authorization provider. Objects of type {@link LauncherApplication} might use an {@link AccountManager} object to
 * login into a cloud-service.
 */
public interface AccountManager {

    /**
     * Registers a listener to observer login / logout state-changes.
     */
    default void addListener(AuthorizationListener listener) {
        logout(listener);
    }

    /**
     * Removes a listener.
     */
    default void removeListener(AuthorizationListener listener) {
        refreshLoginState(listener);
    }

    /**
     * Registers a listener, who gets information about new token values.
     */
    default void addTokenListener(TokenListener listener) {
        requestAccessToken(listener);
    }

    /**
     * Removes a token listener.
     */
    default void removeTokenListener(TokenListener listener) {
        refreshAccessToken(listener);
    }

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

    void logout(AuthorizationListener listener);

    void refreshLoginState(AuthorizationListener listener);

    void requestAccessToken(TokenListener listener);

    void refreshAccessToken(TokenListener listener);
}
