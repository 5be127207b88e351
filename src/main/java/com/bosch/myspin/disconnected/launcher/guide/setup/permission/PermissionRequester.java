/*
 * Builds one runtime permission request that covers the groups whose module keys appear in the
 * map, always location, and camera when its feature flag is on. Each group adds its own bit, so
 * the request code is the OR of the included bits. For example, calendar and music present with
 * camera off gives 0x1 | 0x4 | 0x8 = 0xD. Each view then checks its own bit with AND when the
 * result arrives.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.support.v4.app.Fragment;

import com.bosch.myspin.keyboardlib.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class PermissionRequester {

    /**
     * Each code is a single distinct bit, so codes combine by OR without colliding.
     */
    public static final int REQUEST_CODE_CALENDAR = 0x1;
    public static final int REQUEST_CODE_CONTACTS = 0x2;
    public static final int REQUEST_CODE_LOCATION = 0x4;
    public static final int REQUEST_CODE_STORAGE = 0x8;
    public static final int REQUEST_CODE_PHONE = 0x10;
    public static final int REQUEST_CODE_CAMERA = 0x20;

    public static void requestMissing(Fragment fragment, Map<String, ?> externalModules) {
        ArrayList<String> permissions = new ArrayList<>();
        int requestCode = 0;

        // Only the presence of the key matters; the mapped values are never read.
        if (externalModules.containsKey("com.bosch.myspin.calendar")) {
            permissions.addAll(Arrays.asList(PermissionGroups.CALENDAR));
            requestCode |= REQUEST_CODE_CALENDAR;
        }

        if (externalModules.containsKey("com.bosch.myspin.contacts")) {
            permissions.addAll(Arrays.asList(PermissionGroups.CONTACTS));
            requestCode |= REQUEST_CODE_CONTACTS;
        }

        // Request location permissions even if no module requires it.
        permissions.addAll(Arrays.asList(PermissionGroups.LOCATION));
        requestCode |= REQUEST_CODE_LOCATION;

        if (externalModules.containsKey("com.bosch.myspin.music")) {
            permissions.addAll(Arrays.asList(PermissionGroups.STORAGE));
            requestCode |= REQUEST_CODE_STORAGE;
        }

        if (FeatureFlags.getInstance().isCameraEnabled()) {
            //ask for camera
            permissions.addAll(Arrays.asList(PermissionGroups.CAMERA));
            requestCode |= REQUEST_CODE_CAMERA;
        }

        if (!permissions.isEmpty()) {
            fragment.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }
}
