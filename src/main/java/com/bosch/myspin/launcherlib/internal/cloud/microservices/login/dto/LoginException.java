package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * LoginException that indicates that the requested action couldn't be executed.
 */
@Keep
@SuppressWarnings("serial")
public final class LoginException extends Exception {

    /**
     * @param msg       a message to add to the exception's stack trace
     * @param throwable a throwable that can be used to identify the error further.
     */
    public LoginException(final String msg, final Throwable throwable) {
        // The message and cause are checked only after super has already run, so a null argument
        // fails construction with the checker's exception rather than producing a LoginException.
        super(msg, throwable);
        Intrinsics.checkNotNull(msg, "msg");
        Intrinsics.checkNotNull(throwable, "throwable");
    }
}
