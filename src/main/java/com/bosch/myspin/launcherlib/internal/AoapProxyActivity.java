/*
 * Finds the one activity of this package that handles the launcher start intent and returns its
 * class. It also gives the base proxy activity the service notification from the controller found
 * through ServiceLocator, and puts the USB accessory into an intent extra.
 */
package com.bosch.myspin.launcherlib.internal;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbAccessory;

import com.bosch.myspin.keyboardlib.AoapProxyActivityBase;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.Logger2;

import java.util.List;

public class AoapProxyActivity extends AoapProxyActivityBase {

	private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

	@Override
	public Class<?> getLauncherActivityClass() {
		PackageManager pm = getPackageManager();
		// Limiting the intent to this package means only this package's own activities can match
		// the query.
		Intent mySpinInstance = new Intent("com.bosch.myspin.INTENT_START_LAUNCHER");
		mySpinInstance.setPackage(getPackageName());

		List<ResolveInfo> resolvedIntents = pm.queryIntentActivities(mySpinInstance, 0);

		Class<?> aoapClass = null;

		// Exactly one match is needed; zero or several matches leave aoapClass null, and a match
		// whose class cannot be loaded is logged and also yields null.
		if (resolvedIntents != null && resolvedIntents.size() == 1) {
			try {
				aoapClass = Class.forName(resolvedIntents.get(0).activityInfo.name);
			} catch (ClassNotFoundException e) {
				Logger2.logError(logCategory, "MS-LL:AoapProxyActivity/" +
						"No class found for: " + resolvedIntents.get(0).activityInfo.name, e);
			}
		}

		if (aoapClass == null) {
			// A count other than one logs "less" for zero matches and "more" for several;
			// otherwise, for a null list or a single match that failed to load, the generic load
			// error is logged.
			if (resolvedIntents != null && resolvedIntents.size() != 1) {
				Logger2.logError(logCategory, "MS-LL:AoapProxyActivity/Found " +
						(resolvedIntents.size() == 0 ? "less" : "more") + " than one Activity holding an intent-filter with:"
						+ "com.bosch.myspin.INTENT_START_LAUNCHER");
			} else {
				Logger2.logError(logCategory, "MS-LL:AoapProxyActivity/" +
						"Activity with intent-filter: com.bosch.myspin.INTENT_START_LAUNCHER" +
						" could not be loaded!");
			}
		}
		return aoapClass;
	}

	@Override
	protected Notification getServiceNotification() {
		return ServiceLocator.getControllerImpl().getNotification();
	}

	@Override
	public void addAccessoryExtra(UsbAccessory usbAccessory, Intent intent) {
		intent.putExtra("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT", usbAccessory);
	}
}
