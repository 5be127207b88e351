/*
 * Reuses the base layout for the overlay permission but replaces its logic: the state comes from
 * OverlayPermissionHelper, and a click opens the overlay settings dialog.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SystemAlertWindowPermissionRequestView extends BasePermissionRequestView {

    public SystemAlertWindowPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        // With code 0, the base onRequestPermissionsResult always returns early, because any code
        // AND 0 is 0.
        return new String[0];
    }

    @Override
    protected int requestCode() {
        return 0;
    }

    @Override
    protected void refreshState(Context context) {
        if (OverlayPermissionHelper.needsOverlayPermission(context)) {
            showNotAsked();
        } else {
            showGranted();
        }
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();

        // Nothing happens once overlays are allowed or below Android 10.
        if (context == null || !OverlayPermissionHelper.needsOverlayPermission(context)) {
            return;
        }

        OverlayPermissionHelper.showOverlayPermissionDialog(context);
    }
}
