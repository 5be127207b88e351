package com.bosch.myspin.myspinui;

import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.LauncherApplication;

/**
 * A login provider of a mobile web app.
 */
public interface LoginProvider {
    /**
     * @return The mobile web app which uses this provider
     */
    LauncherApplication getWebApp();

    /**
     * @return true if the user is logged in to the provider, else false
     */
    boolean isLoggedIn();

    /**
     * @return true if the provider is supported, else false
     */
    boolean isSupported();

    /**
     * @return the AccountManager of this LoginProvider
     */
    AccountManager getLogin();
}
