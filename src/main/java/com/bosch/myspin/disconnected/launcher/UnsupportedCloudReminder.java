/*
 * Shows a confirmation dialog that asks the user to update the app, with buttons that open the
 * app's store page or just close it. The dialog is wanted while snoozed is true and cloudDisabled
 * is false; both flags are static, so all instances share them, and each setter calls updateDialog
 * to create, show or dismiss the dialog to match. checkReminder raises snoozed when at least one
 * cloud feature is enabled and more than 24 hours have passed since the last dismissal; either
 * button stores the current time and clears snoozed.
 */
package com.bosch.myspin.disconnected.launcher;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.keyboardlib.ConfirmationDialog;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;

class UnsupportedCloudReminder {

    private Context context;
    private static boolean snoozed;
    private static boolean cloudDisabled;
    private Dialog dialog;

    UnsupportedCloudReminder(Context context) {
        this.context = context;
        updateDialog();
    }

    private void updateDialog(){
        // The dialog is removed whenever cloud use is disabled or no reminder is due.
        if (cloudDisabled || !snoozed) {
            if (dialog != null){
                dialog.dismiss();
                dialog = null;
            }
        } else {
            // With no dialog yet one is created, and when one already exists it is shown again; a
            // null context leaves it null.
            if (dialog == null) {
                dialog = createDialog();
            } else{
                dialog.show();
            }
        }
    }

    private Dialog createDialog() {
        if (context == null) {
            Log.e("MySpin:Unsup.Cloud.BrRe", "Failed to create and show dialog since private field " + "mContext is null");
            return null;
        }
        // The message is formatted with a third string as its argument.
        ConfirmationDialog dialog = new ConfirmationDialog(context, false, context.getString(ResourceIds.unsupportedCloudTitle), context.getString(ResourceIds.unsupportedCloudMessage, context.getString(ResourceIds.unsupportedCloudMessageArgument)));
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemindLater();
            }
        };
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button opens this app's store page and then, like the other button,
                // records the time and clears the reminder.
                GlobalFunctions.openInPlayStore(context, context.getPackageName());
                onRemindLater();
            }
        }, dismissListener);
        return dialog;
    }

    private void onRemindLater(){
        // The stored time starts the 24-hour wait that checkReminder checks.
        PreferenceStore.getInstance(context).setUnsupportedCloudDialogLastShown(System.currentTimeMillis());
        setSnoozed(false);
    }

    /**
     * Sets whether the reminder dialog should be shown and updates the dialog.
     * @param snoozed true if the dialog should be shown
     */
    private void setSnoozed(boolean snoozed) {
        this.snoozed = snoozed;
        updateDialog();
    }

    /**
     * Checks if a reminder should be shown right now.
     */
    void checkReminder() {
        // disabled is true only when phone, voice and browser availability are all not ENABLED;
        // one enabled feature is enough to allow the reminder.
        boolean disabled = MySpinLauncher.getInstance().requireLauncher().getPhoneAvailability() != LauncherController.Availability.ENABLED &&
                 MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability() != LauncherController.Availability.ENABLED &&
                 MySpinLauncher.getInstance().requireLauncher().getBrowserAvailability() != LauncherController.Availability.ENABLED;
        // at most one reminder per 24 hours
        boolean timeout = System.currentTimeMillis() - PreferenceStore.getInstance(context).getUnsupportedCloudDialogLastShown() > 86400000L;
        // Example: last shown 25 hours ago with voice enabled gives a difference of 90000000 ms,
        // more than 86400000, so the dialog is requested.
        if (!disabled && timeout) {
            setSnoozed(true);
        }
    }

    void resetSnooze() {
        setSnoozed(false);
    }

    /**
     * Set cloudDisabled value. If true, then dialog should not be shown at all
     * @param cloudDisabled true to hide the dialog
     */
    public void setCloudDisabled(boolean cloudDisabled) {
        // The field is static, so the value applies to every instance.
        this.cloudDisabled = cloudDisabled;
        updateDialog();
    }
}
