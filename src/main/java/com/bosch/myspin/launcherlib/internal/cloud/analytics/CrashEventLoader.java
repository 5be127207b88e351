/*
 * Loads the last recorded crash event through reflection, from a crash report class looked up by
 * name in the context's class loader, and returns null when that class or its method cannot be
 * found or invoked.
 */
package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.content.Context;

import com.bosch.myspin.keyboardlib.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CrashEventLoader {

    private static final Logger2.LogCategory logSource = Logger2.LogCategory.LauncherSDK;

    public static AnalyticsEvent loadLastCrashEvent(Context context) {
        AnalyticsEvent crashEvent = null;

        try {
            Class<?> sharedPreferenceClass =
                    context.getClassLoader().loadClass("com.bosch.myspin.disconnected.crashreport.SharedPreferenceSender");
            Method sharedPreferenceLoadsCrashEvent = sharedPreferenceClass.getMethod("getLastCrashEvent", new Class<?>[] { Context.class });
            // The static method is invoked with a null receiver and the context as its only
            // argument; null is returned when the lookup fails or the method itself returns null.
            crashEvent = (AnalyticsEvent)sharedPreferenceLoadsCrashEvent.invoke(null, context);
        } catch ( ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e ) {
            // The crash report sender is not available, no crash event is returned.
        }
        return crashEvent;
    }
}
