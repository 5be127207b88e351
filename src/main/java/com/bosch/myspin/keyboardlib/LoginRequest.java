/*
 * Holds one login request as a LoginProvider: the web app that asked, the account manager that
 * performs the login, and whether the login is required. isLoggedIn asks the account manager on
 * each call, so it follows logins made after the request was created.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LoginState;
import com.bosch.myspin.myspinui.LoginProvider;

/**
 * A login that a web app asked for: the user logs in to the provider on the phone.
 */
public class LoginRequest implements LoginProvider {

    private final LauncherApplication webApp;
    private final AccountManager login;
    /**
     * Whether the web app can't be used without this login.
     */
    private final boolean required;

    public LoginRequest(LauncherApplication webApp, AccountManager login, boolean required) {
        this.webApp = webApp;
        this.login = login;
        this.required = required;
    }

    @Override
    public LauncherApplication getWebApp() {
        return webApp;
    }

    @Override
    public boolean isLoggedIn() {
        // Any state other than LOGGEDIN counts as not logged in.
        return login.getLoginState() == LoginState.LOGGEDIN;
    }

    /**
     * @return true: the provider of a request was found among the web app's providers
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public AccountManager getLogin() {
        return login;
    }
}
