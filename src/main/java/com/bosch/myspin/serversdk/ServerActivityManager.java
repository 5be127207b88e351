/*
 * Singleton that forwards the registered activity class's name to ServerSdk. ServerSdk sends that
 * name with its next selectApp, so register should precede the service binding.
 */
package com.bosch.myspin.serversdk;

import com.bosch.myspin.serversdk.focuscontrol.FocusControlListener;

/**
 * Knows the activity class that the app shows on the head unit; its name goes with the registration at the service.
 */
public final class ServerActivityManager {
    private static final ServerActivityManager INSTANCE = new ServerActivityManager();

    /** An activity shown on the head unit receives its focus control events. */
    public interface Listener extends FocusControlListener {
    }

    private ServerActivityManager() {
    }

    public static ServerActivityManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> activityClass) {
        // Only the name is stored; onActivityResumed later replaces it with the resumed activity's
        // name.
        ServerSdk.getInstance().setActivityName(activityClass.getName());
    }
}
