package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.keyboardlib.ConfirmationDialog;

/**
 * Utility methods for permission requiring features.
 */
public class PermissionUtils {

    /**
     * Check if combined permission state.
     *
     * @param context app context
     * @param perms   permissions to check
     * @return {@code true} if all permissions granted. {@code false} if at least one permission is missing
     */
    public static boolean hasAll(Context context, String[] perms) {
        for (String perm : perms) {
            if (!isGranted(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Detailed permission state for later rendering.
     */
    public enum PermissionState {
        NOT_ASKED,
        GRANTED,
        DENIED,
        DENIED_PERMANENTLY
    }

    /**
     * Get current state of permission.
     *
     * @param context     app context
     * @param fragment    fragment
     * @param requestCode permission request code
     * @param permission  the permission to get state for
     * @return current permission state
     */
    private static PermissionState getState(Context context,
                                            Fragment fragment,
                                            int requestCode,
                                            String permission) {
        // Check if permission granted
        boolean wasAsked = PreferenceStore.getInstance(context).hasTouchedPermission(requestCode);
        int state = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
        // The rationale flag separates a plain denial from a permanent one once the request was
        // made.
        boolean shouldShowRationale = fragment.shouldShowRequestPermissionRationale(permission);

        if (state == PackageManager.PERMISSION_GRANTED) {
            return PermissionState.GRANTED;
        }

        // Asked and rationale still offered means the user can be asked again.
        if (wasAsked && shouldShowRationale) {
            return PermissionState.DENIED;

        } else if (wasAsked) {
            // Permission denied
            return PermissionState.DENIED_PERMANENTLY;
        }

        // Not granted and never recorded as requested.
        return PermissionState.NOT_ASKED;
    }

    /**
     * Get combined state for a list of permissions.
     *
     * @param context     app context
     * @param fragment    fragment
     * @param requestCode permission request code
     * @param perms       the permissions to get state for
     * @return state of the first permission that is not granted, or granted
     */
    public static PermissionState getCombinedState(Context context,
                                                   Fragment fragment,
                                                   int requestCode,
                                                   String[] perms) {
        // Returns the state of the first permission that is not granted, so order within the group
        // decides which non-granted state is reported.
        for (String permission : perms) {
            PermissionState state = getState(context, fragment, requestCode, permission);

            if (state == PermissionState.DENIED_PERMANENTLY) {
                return state;

            } else if (state == PermissionState.DENIED) {
                return state;

            } else if (state == PermissionState.NOT_ASKED) {
                return state;
            }
        }

        // Also returned for an empty array, which makes an empty group look granted.
        return PermissionState.GRANTED;
    }

    private static boolean isGranted(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Show dialog to open system settings where user
     * can manually grant the permissions.
     */
    public static void showSettingsDialog(Context context) {
        ConfirmationDialog dialog = new ConfirmationDialog(context,
                true,
                ResourceIds.settingsDialogTitle,
                ResourceIds.settingsDialogMessage,
                ResourceIds.openSettings,
                ResourceIds.cancel);

        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens this app's details page in system settings, where permissions can be
                    // changed by hand.
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // NEW_TASK is needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);

                } catch (ActivityNotFoundException exception) {
                    Log.w("MySpin:Permission", "Can't open system's app settings activity");
                    Toast.makeText(context, ResourceIds.settingsDialogMessage, Toast.LENGTH_SHORT).show();
                }
                // Runs on both the success and the failure path.
                dialog.dismiss();
            }
        });
    }

    /**
     * Show dialog with permission explanation
     * which leads to request the desired permissions.
     *
     * @param context     app context
     * @param fragment    fragment
     * @param title       dialog title
     * @param message     dialog body
     * @param requestCode permission request code
     */
    public static void showRationaleDialog(final Context context,
                                           final Fragment fragment,
                                           String title,
                                           String message,
                                           final int requestCode,
                                           final String[] permissions) {
        final ConfirmationDialog dialog = new ConfirmationDialog(context, false, title, message);
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the request so the system permission dialog is not stacked
                // behind it.
                dialog.dismiss();
                fragment.requestPermissions(permissions, requestCode);
            }
        });
    }
}
