/*
 * Runs a confirm-then-call flow. showNotice opens a confirmation dialog through the Callback, and
 * its confirm button starts the call through ServerSdk; a started call is added to the recent
 * calls, a failed one shows an info dialog. The presenter holds the latest open dialog in one
 * field, which each button clears and onStop dismisses, so the screen has to call onStop when it
 * stops. When no title different from the number is given, the contact name for the record is
 * looked up through DialerUtil.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.ServerSdk;

import org.json.JSONException;

import java.util.Set;

/**
 * Calls a number through the head unit's phone after the user confirms it, and keeps the call in
 * the recent calls.
 */
public class DialerPresenter {

    /**
     * The screen that shows the presenter's dialogs.
     */
    public interface Callback {
        AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm);

        AppDialog showConfirmationDialog(String text, DialogFactory.ButtonClickListener cancelListener,
                                         DialogFactory.ButtonClickListener confirmListener);

        void dismissDialog(AppDialog dialog);
    }

    private static final String TAG = "MySpin:DialerPresenter";

    private final Context context;
    private final Callback callback;
    /**
     * The dialog currently open, or null once a button or onStop has closed it.
     */
    private AppDialog dialog;

    public DialerPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onStart() {
        // the dialogs are opened on demand by showNotice
    }

    /**
     * Closes a dialog that is still open, so none stays behind the stopped screen.
     */
    public void onStop() {
        if (dialog != null) {
            callback.dismissDialog(dialog);
            dialog = null;
        }
    }

    /**
     * Asks whether to call the number; on confirmation the head unit calls it.
     *
     * @param title   the name of the contact, or the number
     * @param content the number
     */
    public void showNotice(final String title, final String content) {
        // A title equal to the number is not repeated: ("555", "555") shows "555", while ("Home",
        // "555") shows two lines.
        String text = title.equals(content) ? content : title + "\n" + content;
        dialog = callback.showConfirmationDialog(text, new DialogFactory.ButtonClickListener() {
            @Override
            public void onClick(AppDialog appDialog, int buttonIndex) {
                callback.dismissDialog(appDialog);
                dialog = null;
            }
        }, new DialogFactory.ButtonClickListener() {
            @Override
            public void onClick(AppDialog appDialog, int buttonIndex) {
                callback.dismissDialog(appDialog);
                dialog = null;
                // A title that only repeats the number counts as no name, so the recent-call entry
                // looks the name up.
                call(content, title.equals(content) ? null : title);
            }
        });
    }

    private void call(String number, String name) {
        boolean started;
        try {
            // Without a name, the number is also sent as the display name.
            started = ServerSdk.getInstance().initiatePhoneCall(number, name != null ? name : number);
        } catch (MySpinException e) {
            Log.w(TAG, "The call could not be started: " + e.getMessage());
            // A MySpinException counts as a failed call, so the user sees the info dialog instead
            // of the exception.
            started = false;
        }
        if (started) {
            // Only calls that the SDK reports as started are recorded.
            addRecentCall(number, name);
        } else {
            dialog = callback.showInfoDialog(context.getString(StringRes.dialerCallFailed), new DialogFactory.ButtonClickListener() {
                @Override
                public void onClick(AppDialog appDialog, int buttonIndex) {
                    callback.dismissDialog(appDialog);
                    dialog = null;
                }
            });
        }
    }

    private void addRecentCall(String number, String name) {
        RecentCallsStore store = RecentCallsStore.getInstance(context);
        // The new entry is added to the key set taken from the store, and the whole set is written
        // back.
        Set<String> keys = store.getKeys();
        try {
            String contactName = name != null ? name : DialerUtil.getContactName(context, number);
            keys.add(RecentCall.toKey(number, contactName, DialerUtil.getContactType(context, number),
                    System.currentTimeMillis()));
            store.setRecentCalls(keys);
        } catch (JSONException e) {
            Log.w(TAG, "The call could not be kept: " + e.getMessage());
        }
    }
}
