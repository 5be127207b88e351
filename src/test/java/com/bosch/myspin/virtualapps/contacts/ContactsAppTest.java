/*
 * Runs ContactsActivity against an in-memory SQLite contacts provider and a FakeHeadUnit that
 * accepts phone calls and route guidance. It clicks through the list, search, favourites and
 * two-wheeler screens and checks the requests that the head unit received. setUp installs the
 * provider, grants READ_CONTACTS, registers the launcher once and connects the head unit. start
 * builds the activity and reports the connection. click polls and lays out the screen until the
 * text appears, because the screens load in the background. tearDown clears the SDK and the stored
 * favourites so that no test sees another's.
 */
package com.bosch.myspin.virtualapps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.FavoriteContact;
import com.bosch.myspin.keyboardlib.ContactsFetcher;
import com.bosch.myspin.keyboardlib.R;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

/**
 * The contacts app on the car screen: a contact is found in the list or by search, its number is called and its
 * address navigated to through the head unit; the favourites that the home screen's widget opens are added from the
 * contacts and called.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsAppTest {

    /** The device's contacts provider, on an SQLite database that answers the app's selections. */
    public static final class DeviceContacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database that lives as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            // The column names follow the contacts contract, because the app's projections and
            // selections run unchanged against these tables.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, display_name_alt TEXT, sort_key TEXT)");
            db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                    + " data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, display_name_alt TEXT, starred INTEGER)");
            addContact(7, "Anna", "Berg", "+4930111");
            addContact(8, "Bert", "Klein", "+4940222");
            // Only Anna gets a postal address. By position, data4 is the street, data7 the city,
            // data9 the postcode and data10 the country, which the navigation bundle later reads.
            db.execSQL("INSERT INTO data VALUES (7, ?, 'Hauptstr. 5, 10115 Berlin', ?, NULL, 'Hauptstr. 5', 'Berlin', NULL,"
                    + " '10115', 'Germany', NULL, 0)", new Object[]{StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME});
            return true;
        }

        /**
         * For addContact(7, "Anna", "Berg", ...) this writes the display name "Anna Berg", the
         * alternative name "Berg, Anna" and the sort key "Anna Berg". It also writes a name data
         * row and a mobile number data row.
         */
        private void addContact(int id, String given, String family, String number) {
            String name = given + " " + family;
            db.execSQL("INSERT INTO contacts VALUES (?, ?, ?, ?)", new Object[]{id, name, family + ", " + given, name});
            db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?, ?, NULL, NULL, NULL, NULL, NULL, ?, 0)",
                    new Object[]{id, StructuredName.CONTENT_ITEM_TYPE, name, given, family, family + ", " + given});
            db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0)",
                    new Object[]{id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            // Only the single-segment /data and /contacts URIs reach SQLite. The app's projection,
            // selection and sort order are passed through as given, so they must be valid SQL for
            // these tables.
            if (path.size() == 1 && (path.get(0).equals("data") || path.get(0).equals("contacts"))) {
                return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
            }
            // photos, groups, phone lookups: none on this device
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;
    private FakeHeadUnit service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        ServerSdk.getInstance().cleanUp();
        // Connecting with phone calls and route guidance enabled lets the head unit accept both
        // requests that the tests check.
        service = new FakeHeadUnit().phoneCalls().routeGuidance().connect(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last call that the app asked the head unit for. */
    private Bundle call() {
        // Returns the bundle of the last initiate-phone-call request that the head unit received.
        return service.request(ServerSdk.METHOD_INITIATE_PHONE_CALL);
    }

    @After
    public void tearDown() {
        ServerSdk.getInstance().cleanUp();
        // The favourites are stored outside the activity and would otherwise carry over into the
        // next test.
        ActivityRegistry.getInstance(app).setFavorites(new HashSet<String>());
    }

    /** Starts the app as the launcher does and connects it to the car. */
    private ContactsActivity start(Intent intent) {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        // Reports the connected state after setup, as the launcher would, so the screens behave as
        // on the car.
        activity.onConnectionStateChanged(ConnectionState.CONNECTED);
        return activity;
    }

    /** Waits for the screen's background loading until a view shows the text, and clicks its row. */
    private void click(ContactsActivity activity, String text) throws InterruptedException {
        View view = null;
        // This allows up to 200 rounds of 10 ms, about two seconds. Each round idles the looper
        // and measures and lays out the container at 1280x720, since list views create their row
        // views only during layout.
        for (int i = 0; i < 200 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.findViewById(ViewIds.fragmentContainer);
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 720);
            view = find(root, text);
            if (view == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no view shows " + text, view);
        // Climbs from the text view to the nearest ancestor with a click listener, the row, before
        // clicking it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view that shows the text. */
    public static View find(View view, String text) {
        // This is a depth-first search in child order that needs an exact text match. It returns
        // the first match, or null if none is found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Confirms the call in the dialog that the app shows. */
    private void confirmCall(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The question is the contact's name and number on two lines, for example "Anna
        // Berg\n+4930111".
        assertEquals(question, ((TextView) find(dialog.getWindow().getDecorView(), question)).getText().toString());
        // The button with the negative id is the one that confirms the call.
        dialog.findViewById(R.id.my_sdk_ex_dialog_btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aContactOfTheListIsCalledAndNavigatedToThroughTheCar() throws Exception {
        ContactsActivity activity = start(new Intent(app, ContactsActivity.class));

        click(activity, "Anna Berg");
        click(activity, "+4930111");
        confirmCall("Anna Berg\n+4930111");

        // Both the number and the name of the contact are sent in the call request.
        assertEquals("+4930111", call().getString("phonenumber"));
        assertEquals("Anna Berg", call().getString("name"));

        // The address row sends a navigation request whose street, postcode and city come from
        // data4, data9 and data7 of the postal row.
        click(activity, "Hauptstr. 5, 10115 Berlin");
        Bundle navigation = service.request(ServerSdk.METHOD_NAVIGATE_TO_ADDRESS).getBundle("KEY_DEST_ADDRESS");
        assertEquals("Hauptstr. 5", navigation.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET"));
        assertEquals("10115", navigation.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE"));
        assertEquals("Berlin", navigation.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY"));
    }

    @Test
    public void theSearchFindsAContactByItsFamilyName() throws Exception {
        ContactsActivity activity = start(new Intent(app, ContactsActivity.class));
        // Clicking Anna first waits until the list has loaded; popping the fragment then returns
        // to the list before the search starts.
        click(activity, "Anna Berg");
        activity.popFragment();

        activity.findViewById(R.id.contacts_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView field = activity.findViewById(ViewIds.search_field);
        // "Klein" is Bert's family name, which his display name "Bert Klein" does not start with,
        // so the search has to match on the family name.
        field.setText("Klein");
        click(activity, "Bert Klein");
        click(activity, "+4940222");
        confirmCall("Bert Klein\n+4940222");

        assertEquals("+4940222", call().getString("phonenumber"));
    }

    @Test
    public void theWidgetOpensTheFavouritesWhereAContactIsAddedAndCalled() throws Exception {
        // The favourites action addressed to the app's package opens the favourites screen, as the
        // home screen's widget does.
        ContactsActivity activity = start(new Intent("com.bosch.myspin.ACTION_CONTACTS_FAVORITE").setPackage(app.getPackageName()));

        // no favourites yet: add Bert's number
        click(activity, app.getString(R.string.contacts_favorites_add));
        click(activity, "Bert Klein");
        click(activity, "+4940222");

        // After the add, exactly one favourite is stored, holding Bert's mobile number.
        List<FavoriteContact> favorites = ContactsFetcher.getFavorites(app, -1);
        assertEquals(1, favorites.size());
        assertEquals("+4940222", favorites.get(0).getValue());
        assertEquals(1, favorites.get(0).getType());
        // Bert now shows in the favourites, and tapping him leads straight to the call
        // confirmation.
        click(activity, "Bert Klein");
        confirmCall("Bert Klein\n+4940222");
        assertEquals("+4940222", call().getString("phonenumber"));
    }

    @Test
    public void onATwoWheelerTheListAndTheFavouritesHaveTheirTwoWheelerScreens() throws Exception {
        // the head unit reports a two-wheeler
        ServerSdk.getInstance().cleanUp();
        // The same fake head unit is reconnected with the two-wheeler flag, so the activity
        // started next sees a two-wheeler.
        service.twoWheeler(true).connect(app);
        ContactsActivity activity = start(new Intent(app, ContactsActivity.class));

        click(activity, "Anna Berg");
        // On a two-wheeler, a contact's details open in the two-wheeler details screen.
        assertEquals("ContactsTwoWheelerDetails", activity.getCurrentFragment().getScreenName());
        click(activity, "+4930111");
        confirmCall("Anna Berg\n+4930111");
        assertEquals("+4930111", call().getString("phonenumber"));

        // a favourite is picked from the contacts, and the favourites show again
        activity.popFragment();
        activity.findViewById(R.id.contacts_favorites_button).performClick();
        click(activity, app.getString(R.string.contacts_favorites_add));
        click(activity, "Bert Klein");
        click(activity, "+4940222");
        // After the pick, the favourites screen is shown again rather than the contact's details.
        assertEquals("ContactsTwoWheelerFavorites", activity.getCurrentFragment().getScreenName());
        assertEquals("+4940222", ContactsFetcher.getFavorites(app, -1).get(0).getValue());
    }
}
