/*
 * Immutable value for one found address, compared null-safely on all three fields and sent through
 * a Parcel. writeToParcel and CREATOR must keep the same order (text, then position, then
 * structured parts) because the parcel is read back strictly in sequence.
 */
package com.bosch.softtec.components.midgard.core.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.softtec.components.core.models.LatLng;

import java.util.Objects;

/**
 * A found address: its formatted text, its position and, when known, its structured parts.
 */
public final class Address implements Parcelable {
    /**
     * Reads in the order writeToParcel writes; the nested parcelables are loaded with this class's
     * class loader.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in.readString(),
                    (LatLng) in.readParcelable(Address.class.getClassLoader()),
                    (StructuredAddress) in.readParcelable(Address.class.getClassLoader()));
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    private final String formattedAddress;
    private final LatLng latLng;
    private final StructuredAddress structuredAddress;

    public Address(String formattedAddress, LatLng latLng, StructuredAddress structuredAddress) {
        this.formattedAddress = formattedAddress;
        this.latLng = latLng;
        this.structuredAddress = structuredAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public StructuredAddress getStructuredAddress() {
        return structuredAddress;
    }

    @Override
    public boolean equals(Object other) {
        // A null or foreign argument gives false; two null fields count as equal.
        if (!(other instanceof Address)) {
            return false;
        }
        Address address = (Address) other;
        return Objects.equals(formattedAddress, address.formattedAddress) && Objects.equals(latLng, address.latLng)
                && Objects.equals(structuredAddress, address.structuredAddress);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal addresses hash alike.
        return Objects.hash(formattedAddress, latLng, structuredAddress);
    }

    @Override
    public String toString() {
        return "Address(formattedAddress=" + formattedAddress + ", latLng=" + latLng + ", structuredAddress=" + structuredAddress + ")";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(formattedAddress);
        // A null position or structured part is written as null and read back as null.
        parcel.writeParcelable(latLng, flags);
        parcel.writeParcelable(structuredAddress, flags);
    }
}
