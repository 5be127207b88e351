/*
 * Helpers shared by the login manager: deliver results to callbacks, logging rather than
 * rethrowing any exception a callback throws; classify authorization errors as retryable; and
 * decide whether a stored token is close to expiring.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.ResultCallback;
import com.bosch.myspin.launcherlib.AuthError;

import net.openid.appauth.AuthorizationException;

class WebAppLoginManagerUtils {

    /**
     * Any exception from the callback, including the NullPointerException of a null callback, is
     * logged and swallowed so the caller's flow continues.
     */
    static void notifyError(final ResultCallback<AuthError> callback, final AuthError error) {
        try {
            callback.onResult(error);
        } catch (Exception e) {
            Logger2.logError(logTag, "MS-LL:WebAppLoginManagerUtils/Callback couldn't be invoked", e);
        }
    }

    static void notifySuccess(final ResultCallback<StoredToken> callback, final StoredToken credentials) {
        try {
            callback.onResult(credentials);
        } catch (Exception e) {
            Logger2.logError(logTag, "MS-LL:WebAppLoginManagerUtils/Callback couldn't be invoked", e);
        }
    }

    // error codes after which the request is tried again
    static boolean isRetryableError(AuthorizationException exception) {
        // Only the numeric code is compared; any code not in this list returns false, so the
        // caller does not retry.
        int exceptionType = exception.code;
        return (exceptionType == AuthorizationException.TokenRequestErrors.INVALID_REQUEST.code)
                || (exceptionType == AuthorizationException.TokenRequestErrors.INVALID_CLIENT.code)
                || (exceptionType == AuthorizationException.TokenRequestErrors.INVALID_SCOPE.code)
                || (exceptionType == AuthorizationException.TokenRequestErrors.UNAUTHORIZED_CLIENT.code)
                || (exceptionType == AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.code)
                || (exceptionType == AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.code)
                || (exceptionType == AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code)
                || (exceptionType == AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.code);
    }

    static boolean isTokenExpiring(final StoredToken credential) {
        // True when the expiry, in epoch milliseconds, lies before now plus 60000 ms; e.g. a token
        // expiring 30 s from now, or one already past its expiry, counts as expiring.
        return credential.getExpirationTime() < (System.currentTimeMillis() + 60000);
    }

    //region Properties

    private final static Logger2.LogCategory logTag = Logger2.LogCategory.LauncherSDK;

    //endregion
}
