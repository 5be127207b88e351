/*
 * Builds an AlertDialog from strings or resource ids, with the platform's OK and Cancel as default
 * button labels, and shows it as soon as its click listeners are set. The constructors only store
 * the labels. setPositiveClickListener or setButtonListeners then attach View listeners through a
 * wrapper and call show. Calling either of them again re-registers the buttons and shows the
 * dialog again.
 */
package com.bosch.myspin.keyboardlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message and a confirm button, and a cancel button when a listener is given for it.
 * Setting the button listeners shows the dialog.
 */
public class ConfirmationDialog extends AlertDialog {

    private final CharSequence positiveText;
    private final CharSequence negativeText;

    public ConfirmationDialog(final Context context, final boolean cancelable, final CharSequence title,
                              final CharSequence message) {
        // Labels default to the platform's OK and Cancel strings.
        this(context, cancelable, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel));
    }

    public ConfirmationDialog(final Context context, final boolean cancelable, final int titleResId,
                              final int messageResId) {
        this(context, cancelable, context.getString(titleResId), context.getString(messageResId));
    }

    public ConfirmationDialog(final Context context, final boolean cancelable, final int titleResId,
                              final int messageResId, final int positiveResId, final int negativeResId) {
        this(context, cancelable, context.getString(titleResId), context.getString(messageResId),
                context.getString(positiveResId), context.getString(negativeResId));
    }

    private ConfirmationDialog(final Context context, final boolean cancelable, final CharSequence title,
                               final CharSequence message, final CharSequence positiveText,
                               final CharSequence negativeText) {
        super(context);
        // Whether the back key may dismiss the dialog without pressing a button.
        setCancelable(cancelable);
        setTitle(title);
        setMessage(message);
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    private void setButton(final int which, final CharSequence text, final View.OnClickListener listener) {
        // Adapts the View listener to the dialog's listener. The button id from the click is
        // looked up with getButton, so the listener receives the Button view that was pressed. The
        // listener is called without a null check, so a null listener fails only when its button
        // is pressed.
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int button) {
                listener.onClick(getButton(button));
            }
        });
    }

    /**
     * Shows the dialog with the confirm button only.
     */
    public void setPositiveClickListener(final View.OnClickListener positiveListener) {
        setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        show();
    }

    /**
     * Shows the dialog with the confirm button only, labelled with the given text.
     */
    public void setPositiveClickListener(final View.OnClickListener positiveListener, final int labelResId) {
        setButton(BUTTON_POSITIVE, getContext().getString(labelResId), positiveListener);
        show();
    }

    /**
     * Shows the dialog with the confirm and the cancel button.
     */
    public void setButtonListeners(final View.OnClickListener positiveListener,
                                   final View.OnClickListener negativeListener) {
        // The negative button is added first because setPositiveClickListener shows the dialog,
        // and both buttons must be in place by then.
        setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
        setPositiveClickListener(positiveListener);
    }
}
