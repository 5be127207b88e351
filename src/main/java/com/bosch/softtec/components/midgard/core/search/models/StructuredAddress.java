/*
 * Immutable pair of street and house number, compared null-safely on both and parcelled as two
 * strings. writeToParcel and CREATOR must keep the same order, or the two fields would be swapped
 * on the way back.
 */
package com.bosch.softtec.components.midgard.core.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The street and house number of an address, each null when unknown.
 */
public final class StructuredAddress implements Parcelable {
    public static final Parcelable.Creator<StructuredAddress> CREATOR = new Parcelable.Creator<StructuredAddress>() {
        @Override
        public StructuredAddress createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read becomes the street.
            return new StructuredAddress(in.readString(), in.readString());
        }

        @Override
        public StructuredAddress[] newArray(int size) {
            return new StructuredAddress[size];
        }
    };

    private final String street;
    private final String houseNumber;

    public StructuredAddress(String street, String houseNumber) {
        this.street = street;
        this.houseNumber = houseNumber;
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    @Override
    public boolean equals(Object other) {
        // A null or foreign argument gives false; two null parts count as equal.
        if (!(other instanceof StructuredAddress)) {
            return false;
        }
        StructuredAddress address = (StructuredAddress) other;
        return Objects.equals(street, address.street) && Objects.equals(houseNumber, address.houseNumber);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal addresses hash alike.
        return Objects.hash(street, houseNumber);
    }

    @Override
    public String toString() {
        return "StructuredAddress(street=" + street + ", houseNumber=" + houseNumber + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Street first, matching the read order in CREATOR.
        parcel.writeString(street);
        parcel.writeString(houseNumber);
    }
}
