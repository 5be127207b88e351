/*
 * Acts as a pass-through activity for a USB accessory attach. When the starting intent carries a
 * UsbAccessory and the subclass names a launcher activity, it builds the launch intent, starts the
 * connection service with it and then opens the launcher. Subclasses supply the launcher class,
 * the service notification and how the accessory goes into the intent. The activity finishes
 * itself in every case, so it never stays on screen.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

/**
 * Receives the attach of a head unit's USB accessory (AOAP), starts the connection service for it
 * and hands the accessory on to the launcher activity.
 */
public abstract class AoapProxyActivityBase extends Activity {

    /**
     * @return the activity that shows the launcher, null if there is none.
     */
    public abstract Class<?> getLauncherActivityClass();

    /**
     * @return the notification of the connection service running in the foreground.
     */
    protected abstract Notification getServiceNotification();

    /**
     * Puts the accessory into the intent that starts the launcher activity.
     */
    public abstract void addAccessoryExtra(UsbAccessory usbAccessory, Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsbAccessory accessory = getIntent().getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        Class<?> launcherActivity = getLauncherActivityClass();
        // Without an accessory or a launcher class nothing is started, but the activity still
        // finishes below.
        if (accessory != null && launcherActivity != null) {
            Intent launchIntent = new Intent(this, launcherActivity);
            launchIntent.setAction("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED");
            launchIntent.putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true);
            addAccessoryExtra(accessory, launchIntent);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same launch intent, already holding the accessory extra, is handed to the
            // service controller before the launcher activity starts.
            SpinServiceController.startMySpinService(this, "com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", launchIntent,
                    getServiceNotification());
            startActivity(launchIntent);
        }
        finish();
    }
}
