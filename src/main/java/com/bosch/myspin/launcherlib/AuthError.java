/*
 * Holds an authorization failure category and a message. Callers branch on getErrorType; the
 * message can be read only through toString.
 */
package com.bosch.myspin.launcherlib;

public class AuthError {

    public enum AuthErrorType {
        ALREADY_IN_PROGRESS,
        PROVIDER_CREDENTIALS_UNAVAILABLE,
        AUTHORIZATION_REQUEST_FAILED,
        AUTHORIZATION_REQUEST_WAS_CANCELED_BY_USER,
        NOT_LOGGED_IN,
        ACCESS_TOKEN_REFRESH_FAILED,
        ACCESS_TOKEN_REQUEST_FAILED,
        ACCESS_TOKEN_RESPONSE_FAILED,
        LOGOUT_ERROR
    }

    private AuthErrorType errorType;
    private String message;

    public AuthError(final AuthErrorType errorType, final String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public AuthErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        // With a null message the result reads, for example, [LOGOUT_ERROR] null, because string
        // concatenation writes null literally.
        return "[" + errorType + "] " + message;
    }
}
