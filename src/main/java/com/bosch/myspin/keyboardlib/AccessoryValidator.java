/*
 * Decides whether an incoming intent reports an attached accessory, and opens a file descriptor
 * for an accessory through UsbManager. Both methods are static and keep no state, and the
 * descriptor method returns null instead of throwing when the accessory cannot be used.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

/**
 * Helper class responsible for Accessory validation when attached
 */
final class AccessoryValidator {

    private final static LogCategory connLogCategory = LogCategory.ConnLifecycle;

    /**
     * Checks whether the intent is the accessory attached intent carrying the attached accessory extra.
     */
    static boolean isAccessoryAttachedIntent(final Intent intent) {
        if (intent == null) {
            return false;
        }
        final String intentAction = intent.getAction();
        // An action other than the reserved attach action rejects the intent before the extra is
        // read, and a missing extra also counts as false.
        final boolean hasReservedIntentAction = "com.bosch.myspin.ACTION_ACCESSORY_ATTACHED".equals(intentAction);
        if (!hasReservedIntentAction) {
            return false;
        }
        return intent.getBooleanExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", false);
    }

    /**
     * Tries to open the matching accessory file descriptor.
     */
    static ParcelFileDescriptor openAccessoryDescriptor(final UsbManager usbManager, final UsbAccessory connectedAccessory) {
        ParcelFileDescriptor accessoryDescriptor = null;
        if (usbManager != null && connectedAccessory != null) {
            try {
                UsbAccessory[] accessories = usbManager.getAccessoryList();
                // Only the first entry of the system accessory list is compared, so the connected
                // accessory is opened only when it is that entry; a null or empty list leaves the
                // descriptor null.
                if (accessories != null && accessories.length > 0 && accessories[0].equals(connectedAccessory)) {
                    accessoryDescriptor = usbManager.openAccessory(connectedAccessory);
                }
                // A descriptor number of zero or less is treated as unusable.
                if (accessoryDescriptor == null || accessoryDescriptor.getFd() <= 0) {
                    return null;
                }
            } catch (SecurityException se) {
                // A SecurityException from listing or opening leaves the descriptor null, so the
                // caller receives null after this warning.
                Logger2.logWarning(connLogCategory, "AccessoryValidator/User denied permission for our app to use the aoap connection");
            }
        }
        return accessoryDescriptor;
    }

}
