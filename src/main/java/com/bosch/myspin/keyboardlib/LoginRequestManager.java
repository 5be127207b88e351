/*
 * Keeps one process-wide list of pending login requests behind synchronized static methods. A new
 * set replaces the old one, readers get a copy, and clearLogins logs out of every pending provider
 * before it empties the list.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.myspinui.LoginProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logins that web apps on the car screen asked for, so that the phone's settings offer
 * them to the user.
 */
public final class LoginRequestManager {

    /**
     * Shared by all callers and only touched inside the synchronized methods.
     */
    private static final List<LoginRequest> loginRequests = new ArrayList<>();

    private LoginRequestManager() {
    }

    /**
     * Replaces the pending requests with the given ones.
     */
    public static synchronized void setLoginRequests(List<LoginRequest> requests, Context context) {
        loginRequests.clear();
        loginRequests.addAll(requests);
    }

    public static synchronized List<LoginProvider> getLoginProviders(Context context) {
        // A copy, so callers can iterate it while another thread replaces the list.
        return new ArrayList<LoginProvider>(loginRequests);
    }

    /**
     * Logs out of the providers of the pending requests and drops the requests.
     */
    public static synchronized void clearLogins(Context context) {
        for (LoginRequest request : loginRequests) {
            // The logout result is ignored: the callback does nothing, and the requests are
            // dropped right after the calls.
            request.getLogin().logout((provider, outcome) -> { });
        }
        loginRequests.clear();
    }
}
