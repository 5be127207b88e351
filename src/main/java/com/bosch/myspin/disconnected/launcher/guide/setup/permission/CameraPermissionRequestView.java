package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.util.AttributeSet;

/**
 * View that shows current permission state and allows to request it.
 * Use attributes to customize title and description.
 */
public class CameraPermissionRequestView extends BasePermissionRequestView {

    /**
     * The click and refresh behaviour come from the base class; only the permission set and code
     * bit differ here.
     */
    public CameraPermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] permissions() {
        return PermissionGroups.CAMERA;
    }

    @Override
    protected int requestCode() {
        return PermissionRequester.REQUEST_CODE_CAMERA;
    }
}
