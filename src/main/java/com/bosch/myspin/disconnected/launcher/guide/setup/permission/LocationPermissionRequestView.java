/*
 * Ties the base permission view to the fine-location group and its 0x4 bit; the requester always
 * adds this group, so its combined request always carries this bit.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

public class LocationPermissionRequestView extends BasePermissionRequestView {

    public LocationPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.LOCATION;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_LOCATION;
    }
}
