/*
 * Ties the base permission view to the storage group and its 0x8 bit; that group is write access
 * below Android 10 and read access from Android 10 on.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

public class MusicPermissionRequestView extends BasePermissionRequestView {

    public MusicPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.STORAGE;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_STORAGE;
    }
}
