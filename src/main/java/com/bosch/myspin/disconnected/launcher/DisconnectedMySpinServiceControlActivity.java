/*
 * Hosts the launcher's main screen and keeps the shared launcher controller in step with it:
 * lifecycle callbacks and new intents are passed on, and the controller's events come back through
 * the listener methods here. onCreate registers for events and connection detection, then builds
 * or recovers launcherFragment, which back presses and later callbacks rely on. The region manager
 * reaches this activity only between onResume and onPause.
 */
package com.bosch.myspin.disconnected.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.bosch.myspin.disconnected.launcher.common.PageListener;
import com.bosch.myspin.keyboardlib.WlanConnectionFragment;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * The main activity of the launcher app: shows the main screen ({@link DisconnectedLauncherFragment}) and
 * passes its lifecycle and intents on to the launcher library.
 */
public final class DisconnectedMySpinServiceControlActivity extends AppCompatActivity
        implements PageListener, LauncherController.EventListener, AppListRegionManager.RegionErrorCallback {

    private static final String TAG = "MySpin:ServiceControl";
    private static final String LAUNCHER_PAGE = "launcher";
    private static final String CONNECTION_PAGE = "connection";

    private DisconnectedLauncherFragment launcherFragment;
    private UnsupportedCloudReminder cloudReminder;

    private LauncherController launcher() {
        return MySpinLauncher.getInstance().requireLauncher();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher().addEventListener(this, this);
        launcher().enableConnectionDetection(this);
        cloudReminder = new UnsupportedCloudReminder(this);

        // A null bundle means a fresh start; otherwise the fragment manager has already recreated
        // the pages, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            final boolean vehicleMode = getIntent().getBooleanExtra("com.bosch.myspin.INTENT_EXTRA_LAUNCH_IN_VEHICLE_MODE", false);
            launcherFragment = DisconnectedLauncherFragment.newInstance(vehicleMode);
            // commitNow applies the transaction at once, so the launcher fragment is in place
            // before the Wi-Fi page is added over it.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, launcherFragment, LAUNCHER_PAGE).commitNow();
            // In the vehicle, the Wi-Fi connection page shows over the main screen until swiped away.
            if (vehicleMode) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new WlanConnectionFragment(), CONNECTION_PAGE).commitNow();
            }
        } else {
            launcherFragment = (DisconnectedLauncherFragment) getSupportFragmentManager()
                    .findFragmentByTag(LAUNCHER_PAGE);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // started the activity.
        setIntent(intent);
        launcher().handleNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        launcher().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from being stopped, so connection
        // detection is enabled again here; a first start is covered by onCreate.
        launcher().enableConnectionDetection(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppListRegionManager.getInstance().setListener(this);
        launcher().onResume(this);
    }

    @Override
    protected void onPause() {
        launcher().onPause(this);
        AppListRegionManager.getInstance().clearListener(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        launcher().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        launcher().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The launcher fragment gets the back press first; the activity handles it only when the
        // fragment reports that it did not.
        if (!launcherFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * onDone, onSkip, onPrevious and onHelp belong to PageListener but have no effect on this
     * screen.
     */
    @Override
    public void onDone() {
    }

    @Override
    public void onLeaveConnectionPage() {
        final Fragment connectionPage = getSupportFragmentManager().findFragmentByTag(CONNECTION_PAGE);
        // With the page already gone, a repeated call neither removes anything nor restarts the
        // tip timer.
        if (connectionPage != null) {
            getSupportFragmentManager().beginTransaction().remove(connectionPage).commitNow();
            // the welcome tip waited for the connection page; its timer starts now
            launcherFragment.refreshAndResumeTip();
        }
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onHelp() {
    }

    @Override
    public void onEnabledChanged(final boolean enabled) {
        Log.i(TAG, "launcher enabled: " + enabled);
    }

    @Override
    public void onError(final Throwable th) {
        Log.e(TAG, "launcher error", th);
    }

    @Override
    public void onWarning(final WarningType type) {
        Log.w(TAG, "launcher warning: " + type);
        // the cloud no longer supports this version: remind the user to update the app
        if (type == WarningType.CLOUD_SERVICE_COMPATIBILITY) {
            // Only this warning type triggers the reminder; other warnings are only logged.
            cloudReminder.checkReminder();
        }
    }

    @Override
    public void onUpdateError() {
        Log.w(TAG, "the app list could not be updated");
    }

    /**
     * Posted through runOnUiThread so the fragment is changed on the main thread whichever thread
     * delivers the callback; when called on the main thread it runs at once.
     */
    @Override
    public void onRegionNotSupported() {
        // the user picks a region that the app list supports
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcherFragment.showSettingsMenu();
            }
        });
    }

    @Override
    public void onMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
