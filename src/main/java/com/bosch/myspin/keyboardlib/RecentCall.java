/*
 * One recent call of the phone app, written to and parsed from the JSON string under which
 * RecentCallsStore keeps it. toKey builds that string and the constructor reads it back. Type
 * label, formatted time and call count are set on the object afterwards and are never stored.
 * toKey writes no label either, so a label comes only from setLabel or from a key that already has
 * one.
 */
package com.bosch.myspin.keyboardlib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call made from the phone app, stored in {@link RecentCallsStore} as a JSON key with the
 * number, the contact's name (if known), the number type and label, and the time.
 */
public class RecentCall {

    private static final String KEY_NUMBER = "number";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TIMESTAMP = "timestamp";

    private final String number;
    private final String contactName;
    private final int numberType;
    private final String timestamp;
    private String label;
    private String typeLabel;
    private String formattedTime;
    private int callCount = 1;

    public RecentCall(String key) throws JSONException {
        JSONObject json = new JSONObject(key);
        number = json.getString(KEY_NUMBER);
        // isNull is true for a missing key and for a JSON null, so both give a null name. toKey
        // leaves the key out for a null name, because JSONObject.put removes a key when the value
        // is null.
        contactName = json.isNull(KEY_NAME) ? null : json.optString(KEY_NAME, null);
        // A missing type reads as 0.
        numberType = json.optInt(KEY_TYPE, 0);
        label = json.isNull(KEY_LABEL) ? null : json.optString(KEY_LABEL, null);
        // Number and timestamp are required: getString throws JSONException when either is
        // missing.
        timestamp = json.getString(KEY_TIMESTAMP);
    }

    /**
     * @return the key under which a call to the number at the given time is stored
     */
    public static String toKey(String number, String contactName, int numberType, long timestamp) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_NUMBER, number);
        json.put(KEY_NAME, contactName);
        json.put(KEY_TYPE, numberType);
        // Stored as a string, which the constructor reads back with getString.
        json.put(KEY_TIMESTAMP, String.valueOf(timestamp));
        return json.toString();
    }

    public String getNumber() {
        return number;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * @return the text shown when the number belongs to no contact: the number itself
     */
    public String getFallbackName() {
        return number;
    }

    public int getNumberType() {
        return numberType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPhoneType() {
        // Falls back to this fixed constant until setTypeLabel gives a label.
        return typeLabel != null ? typeLabel : "UNKNOWN_PHONE_NUMBER_TYPE";
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    /**
     * @return a stable id of the call for the list: from its number and time
     */
    public long getId() {
        // The number's hash fills the upper 32 bits and the timestamp's hash is XORed in; hashes 1
        // and 5 give 0x100000005. A negative timestamp hash is sign-extended, so it also flips all
        // of the upper bits.
        return ((long) number.hashCode() << 32) ^ timestamp.hashCode();
    }
}
