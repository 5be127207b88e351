package com.bosch.myspin.wlan;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Represents the current state of a WlanP2P connection.
 */
public enum ConnectivityState implements Parcelable {
    /**
     * Bluetooth disconnected from the vehicle's head unit.
     */
    BT_DISCONNECTED(ResourceIds.stateBtConnecting, "BT_DISCONNECTED"),
    /**
     * Connecting to the vehicle's head unit using Bluetooth is in progress.
     */
    BT_CONNECTING(ResourceIds.stateBtConnecting, "BT_CONNECTING"),
    /**
     * Bluetooth connected to the vehicle's head unit.
     */
    BT_CONNECTED(ResourceIds.stateBtConnected, "BT_CONNECTED"),
    /**
     * Wi-Fi disconnected from the vehicle's head unit.
     */
    WLAN_DISCONNECTED(ResourceIds.stateBtConnected, "WLAN_DISCONNECTED"),
    /**
     * Connecting to the vehicle's head unit using Wlan is in progress.
     */
    WLAN_CONNECTING(ResourceIds.stateWlanConnecting, "WLAN_CONNECTING"),
    /**
     * Bluetooth and Wi-Fi is successfully connected to the vehicle's head unit.
     */
    CONNECTED(ResourceIds.stateConnected, ResourceIds.stateConnectedDetail, "CONNECTED"),
    /**
     * An error on the vehicle's head unit occurred.
     */
    ERROR(ResourceIds.stateError, "ERROR"),
    /**
     * Bluetooth disconnected, because phone has never been paired with head unit.
     */
    BT_NOT_PAIRED(ResourceIds.stateBtNotPaired, "BT_NOT_PAIRED"),
    /**
     * Bluetooth disconnected, because Bluetooth is disabled.
     */
    BT_DISABLED(ResourceIds.stateBtDisabled, "BT_DISABLED"),
    /**
     * Wlan disabled on the vehicle's head unit.
     */
    WLAN_DISABLED(ResourceIds.stateWlanDisabled, "WLAN_DISABLED"),
    /**
     * System window permission missing on this phone
     */
    SYSTEM_WINDOW_PERMISSION_MISSING(ResourceIds.stateSystemWindowPermissionMissing, "SYSTEM_WINDOW_PERMISSION_MISSING"),
    /**
     * Location permission missing on this phone
     */
    LOCATION_PERMISSION_MISSING(ResourceIds.stateLocationPermissionMissing, "LOCATION_PERMISSION_MISSING"),
    /**
     * The connection requires location services. However, global location access or the location access
     * permission is disabled.
     */
    LOCATION_ACCESS_DISABLED(ResourceIds.stateLocationAccessDisabled, "LOCATION_ACCESS_DISABLED");

    /**
     * detailResId of 0 means the state has no detail string.
     */
    private int messageResId;
    private int detailResId;
    private String label;

    ConnectivityState(int resourceId, String label) {
        messageResId = resourceId;
        this.label = label;
        detailResId = 0;
    }

    /**
     * Used when the message string takes the detail string as a format argument.
     */
    ConnectivityState(int resourceId, int detailsResourceId, String label) {
        messageResId = resourceId;
        detailResId = detailsResourceId;
        this.label = label;
    }

    /**
     * Provides the description for the current state.
     * @param resources provides access to the context's resources.
     * @return the description for the current state
     */
    public String getDescription(Resources resources) {
        if (detailResId != 0) {
            // The message resource is formatted with the detail text as its single argument.
            return resources.getString(messageResId, resources.getString(detailResId));
        } else {
            return resources.getString(messageResId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so both sides of the parcel must share the same constant
        // order; reordering or inserting constants changes which state is read back.
        dest.writeInt(ordinal());
    }

    public static final Creator<ConnectivityState> CREATOR = new Creator<ConnectivityState>() {
        @Override
        public ConnectivityState createFromParcel(Parcel source) {
            // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public ConnectivityState[] newArray(int size) {
            return new ConnectivityState[size];
        }
    };
}
