/*
 * Builds message dialogs with DialogFactory on a real activity and clicks their buttons through
 * performClick. The tests check the shown text, the index each button reports, which buttons close
 * the dialog, and that create refuses a titled dialog whose button set is incomplete.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dialogs of the car screen: the buttons report their index, and a dialog needs all its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh, fully set up activity, and every dialog is created on it with a
        // material dialog theme.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void twoButtonDialogShowsItsMessageAndReportsThePressedButton() {
        // A one-element array lets the lambdas write the pressed index; -1 means that no button
        // has been pressed yet.
        final int[] pressed = {-1};
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createTitledMessageDialog(activity, android.R.style.Theme_Material_Dialog);
        builder.setText("Delete the recent searches?");
        // Index 0 is bound to the positive button and index 1 to the negative one. The last
        // argument true makes this button close the dialog when clicked.
        builder.setButton(0, "Delete", (dialog, index) -> pressed[0] = index, true);
        builder.setButton(1, "Cancel", (dialog, index) -> pressed[0] = index, false);
        AppDialog dialog = builder.create();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Delete the recent searches?",
                ((TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_message)).getText().toString());
        // The negative button is pressed first because it leaves the dialog up, so the positive
        // one can still be pressed afterward.
        dialog.findViewById(R.id.my_sdk_ex_dialog_btn_negative).performClick();
        assertEquals(1, pressed[0]);
        dialog.findViewById(R.id.my_sdk_ex_dialog_btn_positive).performClick();
        assertEquals(0, pressed[0]);
    }

    @Test
    public void aButtonSetToCloseOnClickClosesTheDialog() {
        // A plain message dialog is complete with button 0 alone.
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createMessageDialog(activity, android.R.style.Theme_Material_Dialog);
        builder.setText("The call could not be started.");
        builder.setButton(0, "OK", (dialog, index) -> { }, true);
        AppDialog single = builder.create();
        single.show();
        single.findViewById(R.id.my_sdk_ex_dialog_btn_positive).performClick();
        assertFalse(single.isShowing());

        builder = DialogFactory.createTitledMessageDialog(activity, android.R.style.Theme_Material_Dialog);
        builder.setText("Call Anna?");
        builder.setButton(0, "Call", (dialog, index) -> { }, true);
        builder.setButton(1, "Wait", (dialog, index) -> { }, false);
        AppDialog two = builder.create();
        two.show();
        two.findViewById(R.id.my_sdk_ex_dialog_btn_negative).performClick();
        // The button set with false leaves the dialog showing, while the one set with true closes
        // it.
        assertTrue(two.isShowing());
        two.findViewById(R.id.my_sdk_ex_dialog_btn_positive).performClick();
        assertFalse(two.isShowing());
    }

    @Test(expected = IllegalArgumentException.class)
    public void dialogWithAButtonLeftOutIsRefused() {
        // The titled builder needs both indexes 0 and 1, so create rejects a set that holds only
        // 0.
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createTitledMessageDialog(activity, android.R.style.Theme_Material_Dialog);
        builder.setButton(0, "OK", (dialog, index) -> { }, true);
        builder.create();
    }
}
