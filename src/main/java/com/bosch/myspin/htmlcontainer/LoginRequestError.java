/*
 * Gives each login failure a fixed integer from 1 to 3, returned by toJsCode; these codes are
 * separate from AccessTokenError, where 3 means a different failure.
 */
package com.bosch.myspin.htmlcontainer;

/**
 * Errors of a login request, as the web app's JavaScript receives them.
 */
public enum LoginRequestError {
    PROVIDER_NOT_FOUND(1),
    ALREADY_IN_PROGRESS(2),
    ALREADY_LOGGED_IN(3);

    private final int jsCode;

    LoginRequestError(int jsCode) {
        this.jsCode = jsCode;
    }

    public int toJsCode() {
        return jsCode;
    }
}
