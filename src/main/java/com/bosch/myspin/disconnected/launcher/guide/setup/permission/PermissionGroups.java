/*
 * Lists the runtime permissions each feature needs, one array per group. ALL gathers the six
 * groups, and STORAGE picks its permission by SDK level.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.Manifest;
import android.os.Build;

public class PermissionGroups {

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    final static String[] CALENDAR = {
            Manifest.permission.READ_CALENDAR,
    };

    final static String[] CONTACTS = {
            Manifest.permission.READ_CONTACTS,
    };

    /**
     * This is computed once, when the class is initialized.
     */
    final static String[] STORAGE = storagePermissions();

    final static String[] CAMERA = {
            Manifest.permission.CAMERA,
    };

    final static String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };

    public static final String[][] ALL = {
            LOCATION,
            CALENDAR,
            CONTACTS,
            STORAGE,
            PHONE,
            CAMERA,
    };

    /**
     * Returns write storage below Android 10 and read storage from Android 10 on.
     */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
