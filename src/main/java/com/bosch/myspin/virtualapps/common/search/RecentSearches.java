package com.bosch.myspin.virtualapps.common.search;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.bosch.myspin.keyboardlib.ActivityRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Features methods for storing and retrieving a user's {@link SearchEntry} items in the app's settings/preferences.
 */
public class RecentSearches {

    /**
     * Loads existing recent search entries.
     *
     * @param c     the context
     * @param label the label for which to load
     *
     * @return the previous entries, ordered by their stored index
     */
    public static ArrayList<SearchEntry> loadRecentSearches(Context c, String label) {

        Set<String> set = ActivityRegistry.getInstance(c).getStringSet(label);

        // The array is sized by the number of stored lines, so an index at or beyond that size
        // throws, and a skipped line leaves a null entry.
        SearchEntry[] orderedEntries = new SearchEntry[set.size()];

        for (String line : set) {
            try {
                Pair<Integer, SearchEntry> searchEntryInfo = SearchEntry.fromStorageString(line);
                // Duplicate indices overwrite each other, with the later line in set iteration
                // order winning.
                orderedEntries[searchEntryInfo.first] = searchEntryInfo.second;
            } catch (IllegalArgumentException e) {
                Log.w("MySpin:RecentSearch", "Recent Search entry could not be restored: " + e.getMessage());
            }
        }

        return new ArrayList<>(Arrays.asList(orderedEntries));
    }

    /**
     * Stores recent search items under the given label.
     *
     * @param c       the context
     * @param label   the label for which to store
     * @param entries the set of recent search items
     */
    public static void saveRecentSearches(Context c, String label, ArrayList<SearchEntry> entries) {

        // store the data to the shared preferences
        Set<String> result = new HashSet<>();
        // The list position becomes the stored index, which is the only ordering kept because the
        // set itself is unordered.
        for (int i = 0; i < entries.size(); i++) {
            // Entries with a null search string add an empty string, which fails to parse on the
            // next load and is logged and skipped.
            result.add(entries.get(i).toStorageString(i));
        }
        ActivityRegistry.getInstance(c).putStringSet(label, result);

    }

}
