/*
 * A recent search string that serialises to and from a line "index;text", with ';' inside the text
 * written as "/~". Equality and hash code depend only on the text, and the hash code also serves
 * as the stable id used for adapter ids.
 */
package com.bosch.myspin.virtualapps.common.search;

import android.util.Pair;

public class SearchEntry {
    private String searchString;

    public SearchEntry(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Reverses toStorageString, e.g. "2;a/~b" gives index 2 and text "a;b"; a line without exactly
     * two ';'-separated parts throws IllegalArgumentException, and a non-numeric index throws
     * NumberFormatException.
     */
    static Pair<Integer, SearchEntry> fromStorageString(String entryData) {
        String[] storage = entryData.split(";");
        if (storage.length != 2) {
            throw new IllegalArgumentException("The storage string has to be of the following format:<searchString> - but input is: " + entryData);
        }
        int index = Integer.parseInt(storage[0]);
        String searchString = storage[1].replaceAll("/~", ";");
        SearchEntry entry = new SearchEntry(searchString);
        return new Pair<>(index, entry);
    }

    /**
     * For example index 2 and text "a;b" give "2;a/~b"; a null text gives "", which
     * fromStorageString rejects.
     */
    String toStorageString(int index) {
        StringBuilder b = new StringBuilder();
        // entries without a search string are stored as empty strings
        if (searchString != null) {
            b.append(index);
            b.append(";");
            b.append(searchString.replaceAll(";", "/~"));
        }
        return b.toString();
    }

    public String getSearchString() {
        return searchString;
    }

    long getStableId() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class<?> aClass = o.getClass();
            // Only an exact SearchEntry class matches, not a subclass.
            if (SearchEntry.class == aClass) {
                SearchEntry that = (SearchEntry) o;
                return this.searchString.equals(that.searchString);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The text's hash times 31, so equal texts give equal hashes and equal stable ids.
        return searchString.hashCode() * 31;
    }

}
