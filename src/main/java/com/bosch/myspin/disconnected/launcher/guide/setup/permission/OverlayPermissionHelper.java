/*
 * Decides whether the draw-over-other-apps permission is still missing and builds a dialog that
 * leads the user to the system overlay settings for this package. needsOverlayPermission is true
 * only from Android 10 onward, and only when canDrawOverlays reports false, so older devices are
 * always treated as not needing it.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.keyboardlib.ConfirmationDialog;

/**
 * Helper util methods for working with overlay permissions.
 */
public class OverlayPermissionHelper {

    /**
     * Checks the SDK version and the actual overlay permission.
     */
    public static boolean needsOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context);
    }

    /**
     * Shows a Dialog to guide the user to grant the overlay permission, Android 10 and above.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static ConfirmationDialog showOverlayPermissionDialog(Context context) {
        // The message template gets the app name filled in through String.format.
        final ConfirmationDialog dialog = new ConfirmationDialog(context,
                false,
                context.getString(ResourceIds.overlayPermissionTitle),
                String.format(context.getString(ResourceIds.overlayPermissionMessage),
                        context.getString(ResourceIds.appName)));

        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context comes from the clicked view, and the dialog is dismissed before the
                // null check, so it closes even when settings cannot be opened.
                Context context = view.getContext();
                dialog.dismiss();

                if (context == null) {
                    return;
                }

                // The "package:" URI opens the overlay settings entry for this app.
                context.startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName())));
            }
        }, ResourceIds.openSettings);

        return dialog;
    }
}
