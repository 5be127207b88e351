/*
 * Tests DialerPresenter through a Screen that only records the dialog texts and the confirm
 * listener it is given. The first test sets up a contacts provider that answers phone lookups and
 * connects a FakeHeadUnit. It shows a number, invokes the recorded confirm listener, and checks
 * the call request and the recent calls list. The second test runs without a connection and
 * expects an info dialog and an unchanged count of stored calls.
 */
package com.bosch.myspin.virtualapps.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialerUtil;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.RecentCall;
import com.bosch.myspin.keyboardlib.RecentCallsStore;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.contacts.ContactDetailsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A number is called through the head unit only after the user confirms it, and the call is kept in the recent
 * calls with the number's type; without a connection the user is told and nothing is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerCallTest {

    /**
     * The device's contacts: Anna holds +4930111 as Mobile and +4930222 as Work. A phone lookup, as the contacts
     * provider answers it, gives the rows of the number in its path that also meet the query's selection.
     */
    public static final class DeviceContacts extends ContactDetailsTest.DeviceContacts {
        /**
         * In-memory database that holds the lookup rows. onCreate creates it and every query reads
         * it.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory SQLite database, so no rows outlive the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phone_lookup (display_name TEXT, number TEXT, type INTEGER)");
            // The type is bound as an argument, so the column holds the value of
            // Phone.TYPE_MOBILE, which the kept recent call later shows as "Mobile".
            db.execSQL("INSERT INTO phone_lookup VALUES ('Anna', '+4930111', ?)", new Object[]{Phone.TYPE_MOBILE});
            db.execSQL("INSERT INTO phone_lookup VALUES ('Anna', '+4930222', ?)", new Object[]{Phone.TYPE_WORK});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only phone lookups are answered here; any other URI gives null instead of reaching
            // the superclass.
            if (!uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                return null;
            }
            // The number in the URI's last path segment becomes the first argument. Example: a
            // lookup of +4930111 with selection "type = ?" and argument "2" runs "(number = ?) AND
            // (type = ?)" with +4930111 and 2. A null selection leaves "number = ?" alone, and
            // null arguments count as an empty array.
            return db.query("phone_lookup", projection, DatabaseUtils.concatenateWhere("number = ?", selection),
                    DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()},
                            selectionArgs != null ? selectionArgs : new String[0]),
                    null, null, sortOrder);
        }
    }

    /** The dialer screen's side: keeps the dialogs that the presenter asks for. */
    private static final class Screen implements DialerPresenter.Callback {
        String confirmationText;
        DialogFactory.ButtonClickListener confirm;
        String infoText;

        @Override
        public AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm) {
            infoText = text;
            return null;
        }

        @Override
        public AppDialog showConfirmationDialog(String text, DialogFactory.ButtonClickListener cancelListener,
                                                DialogFactory.ButtonClickListener confirmListener) {
            // Keeps the confirm listener, so the test can confirm by invoking it. The cancel
            // listener is dropped.
            confirmationText = text;
            confirm = confirmListener;
            return null;
        }

        @Override
        public void dismissDialog(AppDialog dialog) {
        }
    }

    @After
    public void tearDown() {
        ServerSdk.getInstance().cleanUp();
    }

    @Test
    public void confirmedNumberIsCalledByTheHeadUnitAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        ServerSdk.getInstance().cleanUp();
        // the store is one per process: no recent calls of an earlier test
        RecentCallsStore.getInstance(app).setRecentCalls(new HashSet<String>());
        FakeHeadUnit service = new FakeHeadUnit().connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        Screen screen = new Screen();
        DialerPresenter presenter = new DialerPresenter(app, screen);

        presenter.showNotice("Anna", "+4930111");
        // With a name, the confirmation shows the name and the number on two lines. The second
        // test shows that a name equal to the number gives the number alone.
        assertEquals("Anna\n+4930111", screen.confirmationText);
        assertNull(service.methodBundle);

        screen.confirm.onClick(null, 1);

        assertEquals(ServerSdk.METHOD_INITIATE_PHONE_CALL, service.methodId);
        assertEquals("+4930111", service.methodBundle.getString("phonenumber"));
        assertEquals("Anna", service.methodBundle.getString("name"));
        ArrayList<RecentCall> recents = DialerUtil.getRecentCalls(app);
        assertEquals(1, recents.size());
        assertEquals("Anna", recents.get(0).getContactName());
        // kept with the type of the number that the contact holds
        assertEquals("Mobile", recents.get(0).getPhoneType());
        assertNull(screen.infoText);
    }

    @Test
    public void withoutConnectionTheUserIsToldAndNothingIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Removes any connection, so confirming the call finds no head unit to reach.
        ServerSdk.getInstance().cleanUp();
        Screen screen = new Screen();
        DialerPresenter presenter = new DialerPresenter(app, screen);
        // Counted first because the store is shared across tests and may already hold calls. The
        // check is that confirming adds none.
        int kept = RecentCallsStore.getInstance(app).getKeys().size();

        presenter.showNotice("+4940222", "+4940222");
        assertEquals("+4940222", screen.confirmationText);
        screen.confirm.onClick(null, 1);

        assertNotNull(screen.infoText);
        assertEquals(kept, RecentCallsStore.getInstance(app).getKeys().size());
    }
}
