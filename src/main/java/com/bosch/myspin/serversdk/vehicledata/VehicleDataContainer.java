/*
 * Pairs a vehicle data key with a required flag and carries the pair across processes as a
 * Parcelable. writeToParcel and CREATOR must stay in step, field for field.
 */
package com.bosch.myspin.serversdk.vehicledata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle data key that an app asks for, and whether the app requires it. Equal by key.
 */
public class VehicleDataContainer implements Parcelable {
    private final boolean required;
    private final long key;

    public VehicleDataContainer(boolean required, long key) {
        this.required = required;
        this.key = key;
    }

    public long getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VehicleDataContainer && ((VehicleDataContainer) o).key == key;
    }

    @Override
    public int hashCode() {
        // Hashes only the key, which keeps it consistent with equals: two containers with the same
        // key but different required flags count as one in a HashSet.
        return Long.hashCode(key);
    }

    @Override
    public String toString() {
        return "VehicleDataContainer{key=" + key + ", required=" + required + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as an int, 1 or 0, before the key. createFromParcel reads them back
        // in this same order and treats any non-zero int as true.
        dest.writeInt(required ? 1 : 0);
        dest.writeLong(key);
    }

    public static final Creator<VehicleDataContainer> CREATOR = new Creator<VehicleDataContainer>() {
        @Override
        public VehicleDataContainer createFromParcel(Parcel in) {
            return new VehicleDataContainer(in.readInt() != 0, in.readLong());
        }

        @Override
        public VehicleDataContainer[] newArray(int size) {
            return new VehicleDataContainer[size];
        }
    };
}
