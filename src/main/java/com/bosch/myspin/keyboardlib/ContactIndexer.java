/*
 * Works out a row's section letter. It uses the provider's address-book index extras by adding up
 * section counts until the position falls inside a section. When those extras are missing, it uses
 * column 1 of the cursor's current row instead. addPosition collects letters into a sorted set,
 * and isInGroup passes the letter to the ListGroup.
 */
package com.bosch.myspin.keyboardlib;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;

import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Gives each row of a contacts cursor its section letter, from the address book index that the
 * provider attaches to the cursor or else from the row's name, and tells whether a row belongs to
 * the selected letter group.
 */
class ContactIndexer {

    private final Cursor cursor;
    private final ListGroup group;
    private final String[] titles;
    private final int[] counts;
    /**
     * The TreeSet keeps the collected letters sorted and without duplicates.
     */
    private final Set<Character> sectionLetters = new TreeSet<>();

    ContactIndexer(Cursor cursor, ListGroup group) {
        this.cursor = cursor;
        this.group = group;
        // A null cursor gets empty extras, which leaves titles and counts null.
        Bundle extras = cursor != null ? cursor.getExtras() : Bundle.EMPTY;
        titles = extras.getStringArray(Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES);
        counts = extras.getIntArray(Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS);
    }

    /**
     * Registers the row at the position (the cursor's current row) for the section letters.
     */
    void addPosition(int position) {
        Character letter = letterAt(position);
        if (letter != null) {
            sectionLetters.add(letter);
        }
    }

    boolean isInGroup(int position) {
        Character letter = letterAt(position);
        return letter != null && group.belongsTo(letter);
    }

    Set<Character> getSectionLetters() {
        return sectionLetters;
    }

    private Character letterAt(int position) {
        if (titles != null && counts != null) {
            // With titles [A, B] and counts [3, 2], positions 0 to 2 map to A and 3 to 4 map to B.
            // Position 5 passes both sections and returns null.
            int end = 0;
            for (int i = 0; i < titles.length && i < counts.length; i++) {
                end += counts[i];
                if (position < end) {
                    // An empty title gives null. Otherwise the first character is used after
                    // upper-casing in the default locale.
                    return titles[i].isEmpty() ? null : titles[i].toUpperCase(Locale.getDefault()).charAt(0);
                }
            }
            return null;
        }
        // The fallback ignores position and reads the cursor's current row, so the caller must
        // move the cursor to that row first.
        String name = cursor.getString(1);
        return name == null || name.isEmpty() ? null : name.toUpperCase(Locale.getDefault()).charAt(0);
    }
}
