/*
 * Shows at most one dialog at a time through a DialogHost and closes it on stop or when the server
 * SDK reports that the car disconnected. start must run for disconnects to be seen, and stop
 * unregisters and dismisses. startCall first closes any open dialog. It then shows either a
 * one-button notice or a two-button confirmation, and only the right button places the call.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.util.Log;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Places the calls that the home-screen contacts widget starts: through the car, after the user confirmed them in a
 * dialog of the widget. While started, it watches the connection to the car and closes its open dialog when the car
 * goes away.
 */
public class ContactsObserver implements ServerSdk.ConnectionStateListener {

    /**
     * The screen that shows the observer's dialogs on the car screen.
     */
    public interface DialogHost {
        AppDialog createOneButtonDialog(String message, DialogFactory.ButtonClickListener callback);

        AppDialog createTwoButtonDialog(String message, DialogFactory.ButtonClickListener callbackLeft,
                                        DialogFactory.ButtonClickListener callbackRight);

        void dismissDialog(AppDialog dialog);
    }

    private final Activity activity;
    private final DialogHost host;
    /**
     * The one open dialog, or null. Every path that closes it goes through dismiss, which also
     * clears this field.
     */
    private AppDialog dialog;

    public ContactsObserver(Activity activity, DialogHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void start() {
        ServerSdk.getInstance().registerConnectionStateListener(this);
    }

    public void stop() {
        ServerSdk.getInstance().unregisterConnectionStateListener(this);
        dismiss();
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        // A connect event does nothing, because there is no dialog to restore.
        if (!connected) {
            dismiss();
        }
    }

    /**
     * Asks whether to call the number; the call is placed through the car. A car that can't place calls is told
     * in a one-button dialog.
     */
    public void startCall(final String name, final String number) {
        // Closing first keeps this single field pointing at what is on screen. Without it, the old
        // dialog would be overwritten and never dismissed.
        dismiss();
        boolean canCall;
        try {
            canCall = ServerSdk.getInstance().hasPhoneCallCapability();
        } catch (MySpinException e) {
            canCall = false;
        }
        if (!canCall) {
            dialog = host.createOneButtonDialog(activity.getString(StringRes.contactsCallUnavailable),
                    new DialogFactory.ButtonClickListener() {
                        @Override
                        public void onClick(AppDialog clicked, int buttonIndex) {
                            dismiss();
                        }
                    });
            return;
        }
        // The left button only cancels. The right button dismisses before calling, so the dialog
        // is gone even if the call fails.
        dialog = host.createTwoButtonDialog(activity.getString(StringRes.contactsCallQuestion, name),
                new DialogFactory.ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog clicked, int buttonIndex) {
                        dismiss();
                    }
                },
                new DialogFactory.ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog clicked, int buttonIndex) {
                        dismiss();
                        try {
                            ServerSdk.getInstance().initiatePhoneCall(number, name);
                        } catch (MySpinException e) {
                            // A failed call is only logged, and the user gets no dialog about it.
                            Log.e("MySpin:Widget:Contacts", "The call could not be placed", e);
                        }
                    }
                });
    }

    private void dismiss() {
        // The null check makes repeated calls do nothing, for example stop after a button click
        // has already closed the dialog.
        if (dialog != null) {
            host.dismissDialog(dialog);
            dialog = null;
        }
    }
}
