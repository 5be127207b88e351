package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ContactsFetcher {

    /**
     * Columns that we require from the contact query.
     */
    private static final String[] PROJECTION = { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.DISPLAY_NAME_ALTERNATIVE };

    private static final String TAG = "MySpin:ContactsFetcher";
    /**
     * Adds a contact to the favorite list.
     * @param context application context
     * @param contactItem favourite contact to be added
     */
    public static void addFavorite(Context context, FavoriteContact contactItem) {
        // load the current favorites
        ArrayList<FavoriteContact> list = loadFavorites(context, -1);
        // add new item
        list.add(contactItem);
        // store the favorites
        saveFavorites(context, list);
    }
    /**
     * Builds the string selection to fetch contacts matching the given string filter.<br>
     * The expression is built as follows:
     * <ul>
     * <li>if CharSequence filter is null or empty → {@code ( 1 ) } (all contacts)</li>
     * <li>every word of the filter → {@code ( ( display_name LIKE 'word%' OR display_name_alt LIKE 'word%' ) OR ( _id IN (Emails_Organizations_ID_LIST) ) ) }</li>
     * <li>the single word expressions are joined with {@code AND}.</li>
     * </ul>
     * This expression allows to filter at contact-level and at item-detail-level.
     * @param filterExpression filter CharSequence for the selection
     */
    private static String buildFilterSelection(Context context, CharSequence filterExpression){

        // Ends the chain of per-word clauses, which each finish with " AND ", so the last AND has
        // a true operand; with two words the selection reads "( (w1) AND (w2) AND (1) )".
        final String FILTERS_CLOSURE = "(1)";

        // Null, empty and whitespace-only filters match every contact; without this, splitting " "
        // would give an empty first word and a LIKE '%' clause per word.
        if (filterExpression == null || String.valueOf(filterExpression).trim().isEmpty()) {
            return " ( 1 ) ";
        }

        StringBuilder contactsFilter = new StringBuilder(" ( ");
        String[] filterWords = String.valueOf(filterExpression).split("\\s+");

        for (String filterWord : filterWords) {

            // Single quotes are doubled so a word like O'Brien stays inside the SQL string
            // literal.
            filterWord = filterWord.replaceAll("'", "''");
            int filterWordLength = filterWord.length();
            // Escapes the LIKE wildcard with '~' so a typed "%" matches literally, e.g. "50%"
            // becomes "50~%"; only '%' is escaped, so '_' still matches any single character.
            String localizedEscapeSequence = filterWord.replaceAll("%", "~%");
            int localizedWordLength = localizedEscapeSequence.length();

            // an escape clause is only needed if a wildcard was escaped
            String mimeliteralFilter = " LIKE '" + localizedEscapeSequence + "%' " + (localizedWordLength > filterWordLength ? " escape '~'" : "");
            String nameExpression = " ( " + Contacts.DISPLAY_NAME + mimeliteralFilter + " OR " + Contacts.DISPLAY_NAME_ALTERNATIVE + mimeliteralFilter + " ) ";

            // This is for searching by result list [ Emails or Organizations id's ]
            String expressionResultList = queryContactIdsMatching(localizedEscapeSequence, context);

            // If no e-mail or company matches, the list is empty and the clause becomes "_id IN (
            // )", which the provider must accept for the name match to still work.
            contactsFilter.append(" ( ").append(nameExpression).append(" OR ( ").append(Contacts._ID).append(" IN (").append(expressionResultList).append(" ) ) ) ").append(" AND ");
        }

        return contactsFilter.append(FILTERS_CLOSURE).append(" ) ").toString();
    }

    /**
     * Checks if the application has contacts permissions.
     *
     * @param context - android context
     * @return flag of permission presence
     */
    static boolean hasContactsPermission(Context context) {
        // Checks READ_CONTACTS only; every caller must test this before querying the provider,
        // which would otherwise throw a SecurityException.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Pair<String, String>> queryStructuredNames(Context context, String queryContactIds) {
        HashMap<Integer, Pair<String, String>> namesMap = new HashMap<>();

        String[] projection =  {
                Data.CONTACT_ID,
                StructuredName.GIVEN_NAME,
                StructuredName.FAMILY_NAME
        };

        // The id list is concatenated rather than bound, so it must be a comma-separated list of
        // integers; an empty list yields "IN ()".
        String selectionClause = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + " IN (" + queryContactIds + ")";
        String[] selectionArgs = { StructuredName.CONTENT_ITEM_TYPE };

        Cursor qda = context.getContentResolver().query(
                Data.CONTENT_URI,
                projection,
                selectionClause,
                selectionArgs,
                null);

        if(qda != null) {
            while (qda.moveToNext()) {
                int cId = qda.getInt(qda.getColumnIndex(Data.CONTACT_ID));
                String gName = qda.getString(qda.getColumnIndex(StructuredName.GIVEN_NAME));
                String fName = qda.getString(qda.getColumnIndex(StructuredName.FAMILY_NAME));

                Pair<String, String> cSAC = new Pair<>(gName, fName);
                // A contact with several structured-name rows keeps only the last one read,
                // because later puts overwrite earlier ones.
                namesMap.put(cId, cSAC);
            }
            qda.close();
        }

        return namesMap;
    }
    /**
     * Returns the comma separated ids of the contacts whose e-mails or companies match the given filter.
     * @param filter String to be matched
     */
    private static String queryContactIdsMatching(CharSequence filter, Context context){
        /**Columns (String[])for querying Emails or Organizations by Id*/
        final String[] PROJECTION =  { Data.CONTACT_ID };

        // The filter is wrapped in '%' on both sides, so e-mails and companies match on any
        // substring while names match only on a prefix.
        String selectionClause = " LIKE '%" + filter + "%'";
        // Both operands of the OR are the same DATA1 test; DATA1 holds the address for e-mail rows
        // and the company for organization rows.
        String contactsFilter = " ( " + Data.DATA1 + selectionClause + " OR " + Data.DATA1 + selectionClause + " ) ";
        String mimeFilterExpression =  " (" + Data.MIMETYPE + " = '" + Organization.CONTENT_ITEM_TYPE + "' OR " + Data.MIMETYPE + " = '" + Email.CONTENT_ITEM_TYPE + "' ) ";
        String mimeSelectionFilter = mimeFilterExpression + " AND " + contactsFilter;

        Cursor resultCursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, mimeSelectionFilter, null, null);

        StringBuilder ids = new StringBuilder();

        if (resultCursor != null) {
            while (resultCursor.moveToNext()) {
                int name = resultCursor.getInt(0);
                ids.append(name);
                // The separator is omitted after the last row, so the result is "3, 7, 12" with no
                // trailing comma, or empty when nothing matches.
                if (!resultCursor.isLast()) ids.append(", ");
            }
            resultCursor.close();
        }
        return ids.toString();
    }
    /**
     * Queries the details of the contacts with the given ids.
     * @param ids ids of the contacts
     * @param context android context
     * @return the contact details mapped by contact id
     */
    public static SparseArray<Contact> getContactDetails(int[] ids, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        boolean key = ActivityRegistry.getInstance(context).isFirstNameFirst();
        boolean checkAlternativeName = !key;
        SparseArray<Contact> contacts = new SparseArray<Contact>(ids.length);
        SparseArray<String> groups = new SparseArray<String>();

        // Returns an empty, non-null array when there are no ids, no resolver or no permission, so
        // callers never have to check for null.
        if (ids.length < 1 || contentResolver == null || !hasContactsPermission(context)) {
            String msg = "getContactDetails: returned empty list because: [ids-length: " + ids.length + "], " +
                    "[contentResolver is null? " + (contentResolver == null) + "], " +
                    "[contacts permission granted? " + hasContactsPermission(context) + "]";
            Log.w(TAG, msg);
            return contacts;
        }

        // One bound "?" per id, e.g. three ids give "contact_id = ? or contact_id = ? or
        // contact_id = ?"; very large id arrays can exceed the SQLite limit on bound parameters.
        StringBuilder where = new StringBuilder(ContactsContract.Data.CONTACT_ID + " = ?");
        for (int i = 1; i < ids.length; i++) {
            where.append(" or ").append(ContactsContract.Data.CONTACT_ID).append(" = ?");
        }
        String queryIds = where.toString();
        String[] wherePlaceholders = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            wherePlaceholders[i] = String.valueOf(ids[i]);
        }

        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                queryIds,
                wherePlaceholders,
                ContactsContract.Data.CONTACT_ID);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                // Rows arrive as one per data item, so each contact is created on its first row
                // and then filled in by the rows that follow.
                Contact contact  = contacts.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contact.setId(contactId);
                    contacts.put(contactId, contact);
                }

                String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (mimeType == null) {
                    continue;
                }
                switch (mimeType) {
                    case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                        // With non-primary name order, the alternative display name (family name
                        // first) is shown instead.
                        contact.setDisplayName(cursor.getString(cursor.getColumnIndex(checkAlternativeName ? Contacts.DISPLAY_NAME_ALTERNATIVE : StructuredName.DISPLAY_NAME)));
                        contact.setStarred(cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.STARRED)) == 1);
                        contact.setGivenName(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA2)));
                        contact.setFamilyName(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3)));
                        break;
                    case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE: {
                        int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA1));
                        // Group memberships with ids 1 and 2 are skipped and never looked up or
                        // added.
                        if (id != 1 && id != 2) {
                            String groupName = groups.get(id);
                            // Group titles are cached per call so each group id is queried from
                            // the provider at most once.
                            if (groupName == null) {
                                groupName = getGroupTitle(id, context);
                                groups.put(id, groupName);
                            }
                            contact.addGroup(groupName);
                        }
                    }
                    break;
                    case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                        contact.setCompany(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1)));
                        break;
                    case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                        ContactItem addressItem = new ContactItem();
                        addressItem.setFormattedAddress(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA1)));
                        addressItem.setType(cursor.getInt(cursor.getColumnIndex(StructuredPostal.DATA2)));
                        addressItem.setStreet(cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET)));
                        addressItem.setPostcode(cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE)));
                        addressItem.setCity(cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY)));
                        addressItem.setCountry(cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY)));
                        addressItem.setRegion(cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION)));
                        String label = cursor.getString(cursor.getColumnIndex(StructuredPostal.LABEL));
                        contact.addAddress(addressItem, addressItem.getType(), label);
                        break;
                    case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                        contact.addEmail(cursor.getString(cursor.getColumnIndex(Email.DATA1)),
                                cursor.getInt(cursor.getColumnIndex(Email.DATA2)),
                                cursor.getString(cursor.getColumnIndex(Email.DATA3)));
                        break;
                    case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                        contact.addPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
                                cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                        break;
                    default:
                        // Unknown MIME type, ignore
                        break;
                }
            }
            cursor.close();
        } else {
            Log.w(TAG, "getContactDetails: cursor was null");
        }
        return contacts;
    }


    /**
     * Queries the contacts matching the given filter CharSequence, using the given context ListGroup.
     * @param context application Context
     * @param filter is a String with a filter CharSequence
     * @param epByFilter if true only contacts with phone numbers or postal addresses are listed,
     *                   otherwise also contacts with e-mail addresses
     * @param group is a ListGroup to filter the contacts
     * @return the contacts with id, name, given name and family name together with their section letters,
     * or null if the contacts permission is missing
     **/
    public static IndexedContacts queryContacts(Context context, CharSequence filter, boolean epByFilter, ListGroup group){
        if(hasContactsPermission(context)) {
            Cursor epQuery = null;
            if(epByFilter) {
                epQuery = queryPhoneAddressIds(context);
            } else {
                epQuery = queryPhoneEmailAddressIds(context);
            }
            StringBuilder ids = new StringBuilder();
            Set<Integer> allowedIds = new HashSet<Integer>();
            if (epQuery != null) {
                // Rewinds to before the first row, so the loop starts at row 0 even if the cursor
                // was moved.
                epQuery.moveToPosition(-1);
                while (epQuery.moveToNext()) {
                	int name = epQuery.getInt(0);
                    allowedIds.add(name);
                    ids.append(name);
                    // Ids are joined as "1, 2, 3" for queryStructuredNames; a contact with several
                    // phone or address rows appears several times, which IN tolerates.
                    if (!epQuery.isLast())
                        ids.append(", ");
                }
                epQuery.close();
            }
            HashMap<Integer, Pair<String, String>> infix = queryStructuredNames(context, ids.toString());
            // Passes the permission check; without permission the caller gets null rather than an
            // empty result.
            return queryContacts(context, allowedIds, infix, filter, group);
        }
        return null;

    }
    private static IndexedContacts queryContacts(Context context, Set<Integer> allowedIds, HashMap<Integer, Pair<String, String>> structuredNames, CharSequence filterCharSequence, ListGroup group) {
        // query parameter that makes the provider return the address book index
        final String INDEXED_EXTRA = "android.provider.extra.ADDRESS_BOOK_INDEX";

        boolean alternativeNameCheck = !ActivityRegistry.getInstance(context).isFirstNameFirst();
        String selectionFilter = buildFilterSelection(context, filterCharSequence);

        // Asks the provider to attach address-book index data to the cursor, which ContactIndexer
        // reads to build the sections.
        Uri indexUri = Contacts.CONTENT_URI.buildUpon().appendQueryParameter(INDEXED_EXTRA, "true").build();

        String indexableName = alternativeNameCheck ? Contacts.SORT_KEY_ALTERNATIVE : Contacts.SORT_KEY_PRIMARY;
        Cursor alphaQuery = context.getContentResolver().query(
                indexUri,
                PROJECTION,
                selectionFilter,
                null,
                indexableName);

        String[] cursor_columns = {Contacts._ID, alternativeNameCheck ? Contacts.DISPLAY_NAME_ALTERNATIVE : Contacts.DISPLAY_NAME, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME};
        MatrixCursor matrixCursor = new MatrixCursor(cursor_columns);
        Set<Character> setWeLL = new HashSet<Character>();

        // The indexer is built from the unfiltered cursor, so the indexes it sees are raw cursor
        // positions, not positions in the result.
        ContactIndexer contactIndexer = new ContactIndexer(alphaQuery, group);
        if (alphaQuery != null) {
            alphaQuery.moveToPosition(-1);
            int index = -1;
            Boolean check = null;
            while (alphaQuery.moveToNext()) {
                // index counts every row, including those skipped below, so it stays aligned with
                // positions in alphaQuery as the indexer expects.
                ++index;
                String contactName;
                int name = alphaQuery.getInt(alphaQuery.getColumnIndex(Contacts._ID));
                check = allowedIds.contains(name);
                // Quick continue if what we want is not present
                if(!check) {
                    continue;
                }

                contactName = alphaQuery.getString(alphaQuery.getColumnIndex(alternativeNameCheck ? Contacts.DISPLAY_NAME_ALTERNATIVE : Contacts.DISPLAY_NAME));
                Character c = null;
                if(contactName != null) {
                    // The first letter is uppercased in the default locale; an empty display name
                    // would throw here because charAt(0) fails.
                    c = contactName.toUpperCase(Locale.getDefault()).charAt(0);
                    if(!setWeLL.contains(c)){
                        setWeLL.add(c);
                    }
                }

                // Every allowed row is registered with the indexer before the group test, so
                // section data covers all allowed contacts, not only those in the group.
                contactIndexer.addPosition(index);
                if(matchesGroup(c, index, group, contactIndexer)) {
                    String giv = "", fam = "";
                    // Contacts without a structured-name row get empty given and family names
                    // instead of null.
                    if(structuredNames.containsKey(name)) {
                        Pair<String, String> structuredN = structuredNames.get(name);
                        giv = structuredN.first;
                        fam = structuredN.second;
                    }
                    matrixCursor.addRow(new Object[]{
                            name,
                            contactName,
                            giv,
                            fam
                    });
                }
            }
            alphaQuery.close();
        }

        Set<Character> cC = contactIndexer.getSectionLetters();
        // The returned cursor is already on its first row, not before it.
        matrixCursor.moveToFirst();
        return new IndexedContacts(matrixCursor, cC);
    }
     /**
     * Returns the favorites list with their contact details.
     * Favorites whose contacts are not available anymore are removed.
     *
     * @param context is the context of the application
     * @param n maximum number of favorites, or -1 for all
     * @return the list of favorite contact items
     */
    public static ArrayList<FavoriteContact> getFavorites(final Context context, int n) {
        ArrayList<FavoriteContact> contacts = loadFavorites(context, n);

        // collect the ids of the contacts
        int[] list = new int[contacts.size()];
        // Null entries get id -1 so the array stays aligned with the list positions.
        for (int i=0; i<list.length; i++) {
            FavoriteContact item = contacts.get(i);
            if (item != null) {
                list[i] = item.getContactId();
            } else {
                list[i] = -1;
            }
        }
        // get the details of the contacts
        SparseArray<Contact> detailMap = getContactDetails(list, context);

        // set the contact details
        // for some contacts no details is returned. Probably these contacts are not available anymore
        // So those must be removed
        ArrayList<FavoriteContact> updated = new ArrayList<FavoriteContact>();
        for (FavoriteContact item : contacts) {
            if (item != null) {
                item.setDetails(detailMap.get(item.getContactId()), context);
                // A resolved id of -1 marks a contact with no details left; such favorites are
                // also removed from storage during this call.
                if (item.getResolvedId() != -1) {
                    // contact is available
                    updated.add(item);
                } else {
                    // contact is not available anymore
                    // remove it from the list
                    removeFavorite(context, item);
                }
            }
        }
        return updated;
    }

    private static String getGroupTitle(int id, Context context) {
        // Returns an empty title when the group row is missing or the cursor is null.
        String groupName = "";
        Cursor c = context.getContentResolver().query(
                Groups.CONTENT_URI,
                new String[] {Groups.TITLE},
                Groups._ID + " = ?",
                new String[] {String.valueOf(id)},
                null);
        if (c != null) {
            if (c.moveToNext()) {
                groupName = c.getString(c.getColumnIndex(Groups.TITLE));
            }
            c.close();
        }
        return groupName;
    }

    /**
     * Queries the ids of the contacts that have a phone number, a postal address or an e-mail address.
     */
    private static Cursor queryPhoneEmailAddressIds(Context context) {
        final String[] PROJECTION =  { Data.CONTACT_ID };
        final String CONTACT_SELECTION = " ( " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "' " + " OR " +
                Data.MIMETYPE + " = '" + StructuredPostal.CONTENT_ITEM_TYPE + "' " + " OR " +
                Data.MIMETYPE + " = '" + Email.CONTENT_ITEM_TYPE + "' " + " ) " + " ";
        return context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, CONTACT_SELECTION, null, null);
    }

    private static Cursor queryPhoneAddressIds(Context context) {
        final String[] PROJECTION =  { Data.CONTACT_ID };
        final String CONTACT_SELECTION = " ( " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "' " + " OR " +
                Data.MIMETYPE + " = '" + StructuredPostal.CONTENT_ITEM_TYPE + "' " + " ) " + " ";
        return context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, CONTACT_SELECTION, null, null);
    }

    /**
     * Loads the stored favorites and creates a list of contact items.
     * This method does not load additional details for the contacts which are run through
     * another method for details (#getContactDetails)
     *
     * @param context is the context of the application.
     * @param limit   maximum number of favorites, or -1 for all
     * @return A list of contact items of the favorites
     */
    private static ArrayList<FavoriteContact> loadFavorites(final Context context, int limit) {
        // Any negative limit other than -1 also means no limit, because only values of 0 and above
        // restrict.
        boolean restrict = limit > -1;

        Set<String> favorites = ActivityRegistry.getInstance(context).getFavorites();
        // load all favorites at first
        List<FavoriteContact> contacts = new ArrayList<FavoriteContact>();
        for (String favorite : favorites) {
            try {
                contacts.add(new FavoriteContact(favorite));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "The favorite: " + favorite + " could not be restored from the persistent storage.");
            }
        }
        // sort the favorites
        Collections.sort(contacts);
        // only take the specified number of items
        ArrayList<FavoriteContact> result = new ArrayList<FavoriteContact>();
        int maxListSize = contacts.size();
        if (restrict) {
            // A limit of 0 gives an empty list.
            maxListSize = Math.min(maxListSize, limit);
        }

        for (int i=0; i<maxListSize; i++) {
            FavoriteContact contact = contacts.get(i);
            if (contact != null) {
                result.add(contact);
            }
        }
        return result;
    }
    private static boolean matchesGroup(Character letter, int index, ListGroup group, ContactIndexer indexer) {
        // With no group every row matches; the letter argument is not used.
        return (group == null || indexer.isInGroup(index));
    }
    /**
     * Remove a item from the favorites.
     *
     * @param context is the context of the application
     * @param item    is the contact item to be removed
     */
    public static void removeFavorite(Context context, FavoriteContact item) {
        // load all favorites
        ArrayList<FavoriteContact> contactList = loadFavorites(context, -1);
        // remove the item from list
        contactList.remove(item);

        saveFavorites(context, contactList);
    }
    /**
     * Store the favorites
     *
     * @param context     is the context of the application
     * @param contactList is the list of contact items
     */
    private static void saveFavorites(Context context, ArrayList<FavoriteContact> contactList){
        Set<String> favorites = new HashSet<String>();

        // Removes only the first null element, if any, before ranks are assigned.
        contactList.remove(null);
        for (int i = 0; i < contactList.size(); i++) {
        	FavoriteContact item = contactList.get(i);
            // set contact rank in list
            item.setRank(i);
            favorites.add(item.toPersistentString());
        }
        ActivityRegistry.getInstance(context).setFavorites(favorites);
    }

    public static class IndexedContacts {
        private Cursor cursor;
        private Set<Character> sectionLetters;

        public IndexedContacts(Cursor cursor, Set<Character> sectionLetters) {
            this.cursor = cursor;
            this.sectionLetters = sectionLetters;
        }

        public Cursor getCursor() {
            return cursor;
        }

        public Set<Character> getSectionLetters() {
            return sectionLetters;
        }
    }
}
