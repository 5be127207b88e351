/*
 * Checks that ContactsFetcher.getContactDetails reads a contact's data rows from the contacts
 * provider and sorts them by mimetype into a display name, a subtitle and three entry lists. It
 * also checks that nothing is read without READ_CONTACTS. DeviceContacts returns the same five
 * rows of contact 7 for any query whose only selection argument is "7". CalendarAppTest reuses it
 * as the contact that an attendee opens.
 */
package com.bosch.myspin.virtualapps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.SparseArray;

import com.bosch.myspin.keyboardlib.ConnectionError;
import com.bosch.myspin.keyboardlib.Contact;
import com.bosch.myspin.keyboardlib.ContactsFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A contact's details come from the device's contacts provider: name, company, numbers, addresses, e-mails. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    /** The device's contacts: the data rows of one contact (id 7). */
    public static class DeviceContacts extends ContentProvider {
        /**
         * The cursor always has these columns, whatever projection is asked for, so the reader has
         * to find values by column name.
         */
        private static final String[] COLUMNS = {"contact_id", "mimetype", "data1", "data2", "data3", "data4", "data7",
                "data8", "data9", "data10", "display_name_alt", "starred"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // Only a single argument "7" yields rows; a null array, several arguments or any other
            // id give an empty cursor.
            if (selectionArgs != null && selectionArgs.length == 1 && selectionArgs[0].equals("7")) {
                // In the name row, data1 holds the display name, data2 the given name and data3
                // the family name; starred is 1 only on this row.
                cursor.addRow(new Object[]{7, StructuredName.CONTENT_ITEM_TYPE, "Anna Berg", "Anna", "Berg", null, null, null, null, null, "Berg, Anna", 1});
                cursor.addRow(new Object[]{7, Phone.CONTENT_ITEM_TYPE, "+4930111", Phone.TYPE_MOBILE, null, null, null, null, null, null, null, 0});
                // The postal columns by position are data1 for the formatted address, data2 for
                // the type, data4 for the street, data7 for the city, data9 for the postcode and
                // data10 for the country.
                cursor.addRow(new Object[]{7, StructuredPostal.CONTENT_ITEM_TYPE, "Hauptstr. 5, 10115 Berlin", StructuredPostal.TYPE_HOME, null,
                        "Hauptstr. 5", "Berlin", null, "10115", "Germany", null, 0});
                cursor.addRow(new Object[]{7, Email.CONTENT_ITEM_TYPE, "anna@example.org", Email.TYPE_WORK, null, null, null, null, null, null, null, 0});
                cursor.addRow(new Object[]{7, Organization.CONTENT_ITEM_TYPE, "Example Works", null, null, null, null, null, null, null, null, 0});
            }
            return cursor;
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

    @Test
    public void detailsOfAContactAreItsNameCompanyAndEntries() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        // The result is keyed by contact id, so the contact is read back with get(7).
        SparseArray<Contact> contacts = ContactsFetcher.getContactDetails(new int[]{7}, app);

        Contact anna = contacts.get(7);
        assertEquals("Anna Berg", anna.getDisplayName());
        // The subtitle comes from the Organization row's data1, the company name.
        assertEquals("Example Works", anna.getSubtitle());
        // The mobile number is the first entry of getFavorites. It answers isWifiError, carries
        // the number as its ssid and uses the type's label, "Mobile", as its message.
        ConnectionError number = anna.getFavorites().get(0);
        assertTrue(number.isWifiError());
        assertEquals("+4930111", number.getSsid());
        assertEquals("Mobile", number.getMessage(app));
        // The postal row is the first entry of getRecents; its device holds the city from data7
        // and the formatted address from data1.
        ConnectionError address = anna.getRecents().get(0);
        assertTrue(address.isDeviceError());
        assertEquals("Berlin", address.getDevice().getCity());
        assertEquals("Hauptstr. 5, 10115 Berlin", address.getDevice().getFormattedAddress());
        // The e-mail row is the first entry of getSuggestions, with the address as its Bluetooth
        // address.
        ConnectionError email = anna.getSuggestions().get(0);
        assertTrue(email.isBluetoothError());
        assertEquals("anna@example.org", email.getBluetoothAddress());
    }

    @Test
    public void withoutThePermissionNoContactIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);

        // The provider still has the rows for contact 7, so the empty result comes from the denied
        // permission alone.
        assertEquals(0, ContactsFetcher.getContactDetails(new int[]{7}, app).size());
    }
}
