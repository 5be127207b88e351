/*
 * Ties the base permission view to the calendar group and its 0x1 request-code bit, while display,
 * clicks and result handling come from the base class.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarPermissionRequestView extends BasePermissionRequestView {

    public CalendarPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.CALENDAR;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_CALENDAR;
    }
}
