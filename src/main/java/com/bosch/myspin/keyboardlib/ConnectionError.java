/*
 * Describes one connection failure by its target (a device, a Bluetooth address or an SSID) plus a
 * numeric error type and optional detail text. The type is mapped to localized title, summary and
 * message strings. Package-private setters record a target together with its type and detail, and
 * setPin adds a pin. Equality and hashing use only the four target keys, so two errors on the same
 * target with different types compare equal.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import java.util.Objects;

/**
 * Class providing connection error information
 */

public class ConnectionError {

    /**
     * Set by setWifiError; when it is the only non-null key, isWifiError is true.
     */
    private String ssid;

    private ContactItem device;

    /**
     * Selects the strings in the three getters; its default of 0 means the detail text is shown
     * when it is present.
     */
    private int errorType;

    private String errorDetail;

    private String bluetoothAddress;

    /**
     * Counts toward equality and hashing, and any non-null pin makes all three is*Error checks
     * false.
     */
    private String pin;

    public ContactItem getDevice() {
        return device;
    }

    /**
     * Type 2 gives message_3 and type 3 gives the generic text; type 1 and any unlisted type, for
     * example 7, fall through to message_1.
     */
    public String getTitle(Context context) {
        switch (errorType) {
            case 0:
                // An empty detail counts as missing, so both null and "" give the generic message.
                if(errorDetail != null && errorDetail.isEmpty() == false) {
                    return errorDetail;
                }
                else {
                    return context.getString(StringRes.error_message_generic);
                }
            case 2:
                return context.getString(StringRes.error_message_3);
            case 3:
                return context.getString(StringRes.error_message_generic);
            case 1:
            default:
                return context.getString(StringRes.error_message_1);
        }
        
    }

    public int getIconRes() {
        return DrawableRes.connection_error_icon;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * Unlike getTitle, unlisted types here give the generic text, so type 7 has a message_1 title
     * but a generic summary.
     */
    public String getSummary(Context context) {
        switch (errorType) {
            case 0:
                if(errorDetail != null && errorDetail.isEmpty() == false) {
                    return errorDetail;
                }
                else {
                    return context.getString(StringRes.error_message_generic);
                }
            case 1:
                return context.getString(StringRes.error_message_1);
            case 2:
                return context.getString(StringRes.error_message_3);
            case 3:
            default:
                return context.getString(StringRes.error_message_generic);
        }
    }

    /**
     * Covers more types than the title and summary: 10 and 12 share message_10, 17 and 19 reuse
     * message_3, and 18 reuses message_6.
     */
    public String getMessage(Context context) {
        switch (errorType) {
            case 0:
                if(errorDetail != null && errorDetail.isEmpty() == false) {
                    return errorDetail;
                }
                else {
                    return context.getString(StringRes.error_message_generic);
                }
            case 1:
                return context.getString(StringRes.error_message_1);
            case 2:
                return context.getString(StringRes.error_message_2);
            case 3:
                return context.getString(StringRes.error_message_3);
            case 4:
                return context.getString(StringRes.error_message_4);
            case 5:
                return context.getString(StringRes.error_message_5);
            case 6:
                return context.getString(StringRes.error_message_6);
            case 10:
                return context.getString(StringRes.error_message_10);
            case 12:
                return context.getString(StringRes.error_message_10);
            case 17:
                return context.getString(StringRes.error_message_3);
            case 18:
                return context.getString(StringRes.error_message_6);
            case 19:
                return context.getString(StringRes.error_message_3);
            default:
                return context.getString(StringRes.error_message_generic);
        }
    }

    public int getBadgeRes() {
        return DrawableRes.connection_error_badge;
    }

    public String getSsid() {
        return ssid;
    }

    @Override public int hashCode() {
        // Uses the same four keys as equals and leaves out errorType and errorDetail, so equal
        // objects always hash alike.
        return Objects.hash(ssid, bluetoothAddress, device, pin);
    }

    public long getHashId() {
        // The int hash is widened to a long, so two different errors whose hashes collide get the
        // same id.
        return hashCode();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionError other = (ConnectionError) o;
        return Objects.equals(ssid, other.ssid) &&
               Objects.equals(bluetoothAddress, other.bluetoothAddress) &&
               Objects.equals(device, other.device) &&
               Objects.equals(pin, other.pin);
    }

    public boolean isDeviceError() {
        // Every other key must be null, so an error that also has a pin set is none of the three
        // kinds.
        return device != null && ssid == null && pin == null && bluetoothAddress == null;
    }

    public boolean isBluetoothError() {
        return bluetoothAddress != null && device == null && ssid == null && pin == null;
    }

    public boolean isWifiError() {
        return ssid != null && device == null && pin == null && bluetoothAddress == null;
    }

    /**
     * The setters do not clear the other keys, so calling two of them on one object makes every
     * is*Error check false.
     */
    void setDeviceError(ContactItem device, int errorType, String error) {
        this.device = device;
        this.errorType = errorType;
        this.errorDetail = error;
    }

    void setBluetoothError(String bluetoothAddress, int errorType, String error) {
        this.bluetoothAddress = bluetoothAddress;
        this.errorType = errorType;
        this.errorDetail = error;
    }
    
    void setPin(String pin) {
        this.pin = pin;
    }
    
    void setWifiError(String deviceSsid, int errorType, String error) {
        this.ssid = deviceSsid;
        this.errorType = errorType;
        this.errorDetail = error;
    }
}
