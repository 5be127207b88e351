/*
 * Asks another package's content provider for its state through ContentResolver.call and reads one
 * integer from the returned Bundle. It falls back to 0 when the provider is missing, refuses
 * access or returns no Bundle.
 */
package com.bosch.myspin.keyboardlib;

import android.net.Uri;
import android.os.Bundle;

import android.content.Context;

/**
 * Reads the state of the connection service of a package from its state provider
 * (serverimpl/service/MySpinServiceStateProvider, authority {@code <package>.myspinservicestate}).
 */
public class ConnectionStateProvider {

    /**
     * @return the service state (0 = disconnected, 3 = connected, 5 = connecting), 0 when the
     * package has no state provider.
     */
    public int getConnectionState(Context context, String packageName) {
        Bundle result = null;
        try {
            result = context.getContentResolver().call(
                    Uri.parse("content://" + packageName + ".myspinservicestate"), "GET_MYSPIN_SERVICE_STATE", null, null);
        } catch (IllegalArgumentException | SecurityException e) {
            Logger2.logWarning(Logger2.LogCategory.ConnLifecycle, "ConnectionStateProvider/no state provider in " + packageName, e);
        }
        return result != null ? result.getInt("com.bosch.myspin.EXTRA_MYSPIN_STATE", 0) : 0;
    }
}
