/*
 * Finds the installed service that answers an implicit intent and returns an explicit intent for
 * it, as service binding needs on newer platforms; no match is reported as a checked exception.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Turns an implicit service intent into an explicit one.
 */
public final class IntentResolver {

    private IntentResolver() {
    }

    /**
     * Returns a copy of the intent addressed to the first service that answers it.
     */
    public static Intent toExplicitIntent(Context context, Intent implicitIntent) throws ServiceNotFoundException {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // Null and empty results both mean no match, so the caller handles one exception for
        // either case.
        if (services == null || services.isEmpty()) {
            throw new ServiceNotFoundException("No service found for " + implicitIntent);
        }
        // With several matches, the first in the package manager's order wins.
        ResolveInfo info = services.get(0);
        // The copy keeps action, extras and the rest, so the caller's intent is left unchanged.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        return explicitIntent;
    }

    public static class ServiceNotFoundException extends Exception {
        public ServiceNotFoundException(String message) {
            super(message);
        }
    }
}
