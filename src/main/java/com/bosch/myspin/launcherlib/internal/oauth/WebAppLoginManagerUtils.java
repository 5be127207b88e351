package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.ResultCallback;
import com.bosch.myspin.launcherlib.AuthError;

import net.openid.appauth.d;

class WebAppLoginManagerUtils {

    static void notifyError(final ResultCallback<AuthError> callback, final AuthError error) {
        try {
            // Exceptions thrown by the callback are logged and swallowed, so a faulty listener
            // cannot break the flow that called it.
            callback.onResult(error);
        } catch (Exception e) {
            Logger2.logError(logTag, "MS-LL:WebAppLoginManagerUtils/Callback couldn't be invoked", e);
        }
    }

    static void notifySuccess(final ResultCallback<WebAppLoginCredentials> callback, final WebAppLoginCredentials credentials) {
        try {
            callback.onResult(credentials);
        } catch (Exception e) {
            Logger2.logError(logTag, "MS-LL:WebAppLoginManagerUtils/Callback couldn't be invoked", e);
        }
    }

    // error codes after which the request is tried again
    static boolean isRetryableError(d exception) {
        int exceptionType = exception.i;
        return (exceptionType == d.c.a.i)
                || (exceptionType == d.c.b.i)
                || (exceptionType == d.c.f.i)
                || (exceptionType == d.c.d.i)
                || (exceptionType == d.a.a.i)
                || (exceptionType == d.a.b.i)
                || (exceptionType == d.a.c.i)
                || (exceptionType == d.a.e.i);
    }

    static boolean isTokenExpiring(final WebAppLoginCredentials credential) {
        // Treats a token as expiring within a 60 s margin. For example, an expiration 30 000 ms
        // ahead of now is below now + 60 000, so it counts as expiring. Expiration times are epoch
        // milliseconds.
        return credential.getExpirationTime() < (System.currentTimeMillis() + 60000);
    }

    //region Properties

    private final static Logger2.LogCategory logTag = Logger2.LogCategory.LauncherSDK;

    //endregion
}
