/*
 * Gives each access token failure a fixed integer from 1 to 5, returned by toJsCode; that integer,
 * not the name or ordinal, is what is passed on.
 */
package com.bosch.myspin.htmlcontainer;

/**
 * Errors of an access token request or refresh, as the web app's JavaScript receives them.
 */
public enum AccessTokenError {
    PROVIDER_NOT_FOUND(1),
    ALREADY_IN_PROGRESS(2),
    NOT_LOGGED_IN(3),
    ACCESS_TOKEN_REQUEST_FAILED(4),
    ACCESS_TOKEN_REFRESH_FAILED(5);

    private final int jsCode;

    AccessTokenError(int jsCode) {
        this.jsCode = jsCode;
    }

    public int toJsCode() {
        return jsCode;
    }
}
