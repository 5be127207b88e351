/*
 * One list row: the account managers it covers, optional LoginProvider requirements, display name,
 * subtitle and icon, and a LoginState. The state is worked out only in the constructor from the
 * accounts or requirements; after that it changes only through setState. getStatusText turns the
 * state into a localized label, empty for states that need none.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.myspinui.LoginProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WebAppLoginItem {
    /**
     * Both lists are kept as passed in; the single-value constructors wrap their argument in a
     * one-element list.
     */
    private final List<AccountManager> apps;
    private final List<LoginProvider> requirements;
    private final String name;
    private final String subtitle;
    private final Drawable icon;
    /**
     * Stays null when apps is empty, since updateState then returns early.
     */
    private LoginState state;

    WebAppLoginItem(AccountManager app, String name, Drawable icon, String subtitle) {
        this(Collections.singletonList(app), name, icon, subtitle);
    }

    WebAppLoginItem(AccountManager app, LoginProvider requirement, String name, Drawable icon, String subtitle) {
        this(Collections.singletonList(app), Collections.singletonList(requirement), name, icon, subtitle);
    }

    WebAppLoginItem(List<AccountManager> apps, String name, Drawable icon, String subtitle) {
        // An empty requirements list selects the account-based rules in updateState.
        this(apps, new ArrayList<>(), name, icon, subtitle);
    }

    WebAppLoginItem(List<AccountManager> apps, List<LoginProvider> requirements, String name, Drawable icon, String subtitle) {
        this.apps = apps;
        this.requirements = requirements;
        this.name = name;
        this.icon = icon;
        this.subtitle = subtitle;
        updateState();
    }

    /**
     * Without requirements it starts at LOGGED_IN. Any EXPIRED account gives REFRESH_NEEDED, which
     * a LOGGEDOUT account never overrides, in either order. A LOGGEDOUT account otherwise gives
     * LOGGED_IN_PARTIALLY, which becomes LOGGED_OUT if no account is LOGGEDIN. Examples:
     * [LOGGEDIN, LOGGEDOUT] gives partially; [LOGGEDOUT, LOGGEDOUT] gives logged out; [LOGGEDOUT,
     * EXPIRED] gives refresh needed. Other account states leave it unchanged.
     */
    private void updateState() {
        if (apps.isEmpty()) {
            return;
        }
        LoginState newState = LoginState.LOGGED_IN;
        if (requirements.isEmpty()) {
            boolean anyLoggedIn = false;
            for (AccountManager app : apps) {
                com.bosch.myspin.launcherlib.LoginState state = app.getLoginState();
                if (state == com.bosch.myspin.launcherlib.LoginState.EXPIRED) {
                    newState = LoginState.REFRESH_NEEDED;
                } else if (newState != LoginState.REFRESH_NEEDED && state == com.bosch.myspin.launcherlib.LoginState.LOGGEDOUT) {
                    newState = LoginState.LOGGED_IN_PARTIALLY;
                }
                if (!anyLoggedIn && state == com.bosch.myspin.launcherlib.LoginState.LOGGEDIN) {
                    anyLoggedIn = true;
                }
            }
            if (newState == LoginState.LOGGED_IN_PARTIALLY && !anyLoggedIn) {
                newState = LoginState.LOGGED_OUT;
            }
        } else {
            // With requirements, account states are ignored: it is LOGIN_REQUIRED if any provider
            // reports logged in, else LOGIN_RECOMMENDED. Example: two providers with only the
            // second logged in give LOGIN_REQUIRED.
            newState = LoginState.LOGIN_RECOMMENDED;
            for (LoginProvider requirement : requirements) {
                if (requirement.isLoggedIn()) {
                    newState = LoginState.LOGIN_REQUIRED;
                }
            }
        }
        state = newState;
    }

    Drawable getIcon() {
        return icon;
    }

    String getSubtitle() {
        return subtitle;
    }

    LoginState getState() {
        return state;
    }

    /**
     * PROCESSING and LOGGED_IN map to an empty string, so no status line text is shown for them.
     */
    String getStatusText(Context context) {
        String result;
        switch (state) {
            case LOGGED_OUT:
                result = context.getString(ResourceIds.statusLoggedOut);
                break;
            case LOGGED_IN_PARTIALLY:
                result = context.getString(ResourceIds.statusLoggedInPartially);
                break;
            case LOGIN_REQUIRED:
                result = context.getString(ResourceIds.statusLoginRequired);
                break;
            case LOGIN_RECOMMENDED:
                result = context.getString(ResourceIds.statusLoginRecommended);
                break;
            case REFRESH_NEEDED:
                result = context.getString(ResourceIds.statusRefreshNeeded);
                break;
            case PROCESSING:
            case LOGGED_IN:
            default:
                result = "";
        }
        return result;
    }

    String getName() {
        return name;
    }

    List<AccountManager> getApps() {
        return apps;
    }

    enum LoginState {
        LOGGED_IN,
        LOGGED_OUT,
        LOGGED_IN_PARTIALLY,
        LOGIN_REQUIRED,
        LOGIN_RECOMMENDED,
        REFRESH_NEEDED,
        PROCESSING
    }

    /**
     * Overrides the computed state without rerunning updateState.
     */
    void setState(LoginState state) {
        this.state = state;
    }
}
