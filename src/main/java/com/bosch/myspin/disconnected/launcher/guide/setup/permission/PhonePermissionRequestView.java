/*
 * Ties the base permission view to the two-permission phone group and its 0x10 bit; the combined
 * state is granted only when both permissions are granted.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

public class PhonePermissionRequestView extends BasePermissionRequestView {

    public PhonePermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.PHONE;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_PHONE;
    }
}
