package com.bosch.myspin.launcherlib.internal.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.Logger2;

/**
 * Activity to receive the authorization response from a provider.
 */
public class AuthorizationResponseHandlerActivity extends Activity {

    private final static Logger2.LogCategory logTag = Logger2.LogCategory.LauncherSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The response is passed on to the app list manager for further processing.
            Intent intent = getIntent();
            // Throws NoRegionException when no region is set; in that case the authorization
            // response is dropped, and only a warning is logged.
            ServiceLocator.getControllerImpl().getAppListManager().handleOauthIntent(intent);
        }
        catch (NoRegionException e) {
            Logger2.logWarning(logTag, "MS-LL:AuthorizationResponseHandlerActivity/Intent can't be forwarded to app list manager, as no region is set.");
        }
        // Finishes in every case so this activity never stays visible; it exists only to receive
        // and hand on the response intent.
        finish();
    }
}
