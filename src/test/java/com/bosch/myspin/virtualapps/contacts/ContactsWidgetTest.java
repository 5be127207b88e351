/*
 * Checks the home screen's contacts widget from start to finish. It registers the contacts
 * provider of ContactsAppTest, connects a FakeHeadUnit that offers phone calls and route guidance,
 * adds one favourite and places the widget into a bare activity. The test finds the favourite's
 * row by its text, presses a dialog button and reads the call request the head unit received. It
 * then clicks the header and resolves the intent that was started. tearDown clears the shared
 * connection and the favourites, so later tests start empty.
 */
package com.bosch.myspin.virtualapps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.FavoriteContact;
import com.bosch.myspin.keyboardlib.ContactsFetcher;
import com.bosch.myspin.keyboardlib.ContactsWidget;
import com.bosch.myspin.keyboardlib.R;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

/**
 * The home screen's contacts widget shows the first favourites; a favourite's number is called through the car after
 * the user confirmed it, and the header opens the contacts app's favourites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsWidgetTest {

    @After
    public void tearDown() {
        ServerSdk.getInstance().cleanUp();
        // The registry comes from getInstance per application, so the favourite added in the test
        // would otherwise stay for later tests. An empty set removes it.
        ActivityRegistry.getInstance(RuntimeEnvironment.getApplication()).setFavorites(new HashSet<String>());
    }

    /**
     * Searches depth-first from view, checking each view before its children, for the first
     * TextView whose text equals text exactly. Returns null when nothing in the tree matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFavouriteIsCalledAndTheHeaderOpensTheFavourites() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsAppTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Drops any connection an earlier test left, so the head unit connected below is the one
        // that receives the call request.
        ServerSdk.getInstance().cleanUp();
        FakeHeadUnit service = new FakeHeadUnit().phoneCalls().routeGuidance().connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        ContactsFetcher.addFavorite(app, new FavoriteContact(7, "+4930111", null));

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsWidget()).commitNow();
        // Runs the work that the connection and commitNow posted to the main thread before the
        // widget's views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View row = home.findViewById(ViewIds.contactsContainer);
        assertNotNull(find(row, "+4930111"));
        View name = find(row, "Anna Berg");
        // The click listener may sit on a container of the name's text view instead of the text
        // view itself. The loop therefore walks up the parents until it reaches a view that
        // handles clicks.
        while (!name.hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        name.performClick();
        // The row's click shows a dialog. The latest dialog is taken, and its button with id
        // my_sdk_ex_dialog_btn_negative is pressed, after which the call request is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.my_sdk_ex_dialog_btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+4930111", service.request(ServerSdk.METHOD_INITIATE_PHONE_CALL).getString("phonenumber"));

        home.findViewById(ViewIds.favoritesHeader).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bosch.myspin.ACTION_CONTACTS_FAVORITE", started.getAction());
        assertEquals(ContactsActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
