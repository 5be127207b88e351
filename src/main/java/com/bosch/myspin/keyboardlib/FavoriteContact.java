/*
 * Keeps one favourite entry: a contact id, a value string, an optional label and a rank. The entry
 * is saved to and restored from a JSON string with the keys id, rank, number and label. Sorting
 * uses only the rank, while equals and hashCode use only the contact id and the value, so entries
 * that differ only in rank or label are equal. setDetails looks the value up among the contact's
 * entries and sets type and resolvedId from what it finds.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A favourite of the contacts app: a phone number or a postal address of a contact with its label,
 * kept in the activity registry as a persistent string, in the user's order (rank).
 */
public class FavoriteContact implements Comparable<FavoriteContact> {

    private final int contactId;
    private int rank;
    private final String number;
    private final String label;
    private Contact contact;
    /**
     * Stays -1 until setDetails finds the value among the contact's entries.
     */
    private int resolvedId = -1;
    private int type;

    public FavoriteContact(int contactId, int rank, String number, String label) {
        this.contactId = contactId;
        this.rank = rank;
        this.number = number;
        this.label = label;
    }

    public FavoriteContact(int contactId, String number, String label) {
        // With rank Integer.MAX_VALUE, a new favourite sorts after every favourite that has a real
        // rank.
        this(contactId, Integer.MAX_VALUE, number, label);
    }

    /**
     * Restores a favourite from its persistent string.
     *
     * @throws IllegalArgumentException if the string is no favourite
     */
    public FavoriteContact(String persistentString) {
        try {
            JSONObject json = new JSONObject(persistentString);
            contactId = json.getInt("id");
            rank = json.getInt("rank");
            number = json.getString("number");
            // isNull is true both for a missing key and for a JSON null, so either case restores
            // the label as null.
            label = json.isNull("label") ? null : json.getString("label");
        } catch (JSONException e) {
            // Any missing or mistyped field becomes an IllegalArgumentException, including a
            // missing rank. Only the message of the JSON error is kept.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public String toPersistentString() {
        try {
            // A null label is written as JSONObject.NULL so the key stays present. The string
            // constructor then reads it back as null.
            return new JSONObject().put("id", contactId).put("rank", rank).put("number", number)
                    .put("label", label == null ? JSONObject.NULL : label).toString();
        } catch (JSONException e) {
            // Not expected here, because all keys are fixed and non-null.
            throw new IllegalStateException(e);
        }
    }

    public int getContactId() {
        return contactId;
    }

    /**
     * @return the phone number, or the text of the postal address (its {@link ContactItem#getFormattedAddress()})
     */
    public String getValue() {
        return number;
    }

    /**
     * @return 1 for a phone number, 2 for a postal address of the contact, 0 while the entry is not
     * found among the contact's details
     */
    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Sets the contact's details and finds the favourite's entry among them; without details (the
     * contact is gone) or without the entry the favourite stays unresolved.
     */
    public void setDetails(Contact contact, Context context) {
        this.contact = contact;
        // Reset first, so that a match from an earlier contact does not carry over.
        type = 0;
        if (contact != null) {
            // A favourites entry whose ssid equals the value gives type 1.
            for (ConnectionError entry : contact.getFavorites()) {
                if (entry.getSsid() != null && entry.getSsid().equals(number)) {
                    type = 1;
                }
            }
            for (ConnectionError entry : contact.getRecents()) {
                // Recents are checked only while type is still 0, so a match in the favourites
                // wins. The device is compared through its toString.
                if (type == 0 && entry.getDevice() != null && entry.getDevice().toString().equals(number)) {
                    type = 2;
                }
            }
        }
        // type is set only inside the null check, so contact is non-null whenever type is not 0.
        resolvedId = type != 0 ? contact.getContactId() : -1;
    }

    /**
     * @return the id of the contact whose details were set, or -1
     */
    public int getResolvedId() {
        return resolvedId;
    }

    @Override
    public int compareTo(FavoriteContact other) {
        // Integer.compare does not overflow, which subtracting the ranks could do when one rank is
        // Integer.MAX_VALUE.
        return Integer.compare(rank, other.rank);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FavoriteContact)) {
            return false;
        }
        FavoriteContact other = (FavoriteContact) o;
        return contactId == other.contactId && (number == null ? other.number == null : number.equals(other.number));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal favourites always have equal hashes.
        return 31 * contactId + (number != null ? number.hashCode() : 0);
    }
}
