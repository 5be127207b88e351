/*
 * Keeps the activity classes that support a virtual display and the connection handed over on
 * connect; pause, resume and disconnect only log. isSupportedActivity matches the exact runtime
 * class, so a subclass of a listed activity is not supported.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class VirtualDisplayFeature {
    private static final Logger2.LogCategory TAG = Logger2.LogCategory.VirtualDisplay;
    private List<Class<? extends Activity>> activityClasses = new ArrayList<>();
    public VirtualDisplayFeature() {
        new VirtualDisplayHelper();
    }
    private Connection connection;
    private Window window;
    Window getWindow() {
        return window;
    }
    boolean isSupportedActivity(Activity activity) {
        return activityClasses.contains(activity.getClass());
    }
    void onActivityPaused() {
        Logger2.logInfo(TAG, "VirtualDisplayFeature/onActivityPaused");
    }
    void onActivityResumed() {
        Logger2.logInfo(TAG, "VirtualDisplayFeature/onActivityResumed");
    }
    void onConnected(Connection connection, Handler resultHandler) {
        Logger2.logInfo(TAG, "VirtualDisplayFeature/onConnected");
        // The connection is kept after onDisconnected, which does not clear it.
        this.connection = connection;
    }
    void onDisconnected() {
        Logger2.logInfo(TAG, "VirtualDisplayFeature/onDisconnected");
    }
}
