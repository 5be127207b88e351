/*
 * Trampoline activity: redirects its launching intent, keeping the action and extras, to
 * DisconnectedMySpinServiceControlActivity through GlobalFunctions.startAppAfterSetup, then
 * finishes immediately.
 */
package com.bosch.myspin.disconnected.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.bosch.myspin.disconnected.common.GlobalFunctions;

/**
 * Forwards the received intent to the {@link DisconnectedMySpinServiceControlActivity} and finishes.
 */
public class AoapForwardActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalFunctions.startAppAfterSetup(this,
                getIntent().setClass(this, DisconnectedMySpinServiceControlActivity.class));
        finish();
    }
}
