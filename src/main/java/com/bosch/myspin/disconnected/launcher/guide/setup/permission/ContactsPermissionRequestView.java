/*
 * Ties the base permission view to the contacts group and its 0x2 request-code bit, which the base
 * class tests against incoming result codes with a bitwise AND.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

public class ContactsPermissionRequestView extends BasePermissionRequestView {

    public ContactsPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.CONTACTS;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_CONTACTS;
    }
}
