/*
 * Shows the splash layout and then moves on to DisconnectedMySpinServiceControlActivity through
 * GlobalFunctions.startAppAfterSetup, finishing itself afterwards. When ServerSdk reports no
 * connection, the hand-off waits 2000 ms; when it is connected, the hand-off happens immediately.
 */
package com.bosch.myspin.disconnected.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * MySpin disconnected custom Splash screen
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ServerSdk.getInstance().isConnected()) {
            // new Handler() binds to the looper of the thread running onCreate, which is the UI
            // thread, so the delayed Runnable runs there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(SplashScreenActivity.this, DisconnectedMySpinServiceControlActivity.class);
                    GlobalFunctions.startAppAfterSetup(SplashScreenActivity.this, intent);
                    SplashScreenActivity.this.finish();
                }
            }, 2000);
        } else {
            final Intent intent = new Intent(this, DisconnectedMySpinServiceControlActivity.class);
            GlobalFunctions.startAppAfterSetup(this, intent);
            finish();
        }
        // finish() does not return from onCreate, so this layout is set in both branches.
        setContentView(LayoutIds.activitySplashScreen);
    }
}
