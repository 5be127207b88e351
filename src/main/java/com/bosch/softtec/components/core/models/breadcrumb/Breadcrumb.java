/*
 * Holds one trip position (a required Location, optional VehicleData and a navigation-point flag)
 * plus a mutable timestamp, and carries it across Android parcels. writeToParcel and the Creator
 * both go through the shared Companion, which writes and reads the fields in one fixed order:
 * location, vehicle data, flag, timestamp. The constructor leaves the timestamp at 0, and both
 * callers and the parcel reader set it afterwards. Equality and hashing use location, vehicle data
 * and flag only, so two breadcrumbs that differ only in timestamp are equal.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bosch.myspin.keyboardlib.ParcelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Location;

/**
 * A [Breadcrumb] represents a position of a trip at a specific time.
 * It may contain specific information about the vehicle at this time.
 */
public final class Breadcrumb implements Parcelable {

    /**
     * Single reader and writer used by both parcel directions, so the field order is defined in
     * one place.
     */
    public static final Breadcrumb.BreadcrumbCompanion Companion = new Breadcrumb.BreadcrumbCompanion(null);
    /**
     * Used by Parcel.readParcelable and by BreadcrumbTrail's createTypedArrayList to rebuild
     * breadcrumbs.
     */
    public static final Parcelable.Creator CREATOR = new BreadcrumbCreator();
    /**
     * Not final and not a constructor argument: it stays 0 until setTimestamp runs, and equals,
     * hashCode and toString ignore it.
     */
    private long timestamp;
    private final Location location;
    /**
     * May be null; it is written with writeParcelable, which records the null so the reader gets
     * null back.
     */
    private final VehicleData vehicleData;
    private final boolean isNavigationPoint;

    public final Location getLocation() {
        return this.location;
    }

    public final VehicleData getVehicleData() {
        return this.vehicleData;
    }

    public final boolean isNavigationPoint() {
        return this.isNavigationPoint;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Breadcrumb(Location location, VehicleData vehicleData, boolean isNavigationPoint) {
        super();
        // Throws if location is null; vehicleData is not checked and may be null.
        Intrinsics.checkParameterIsNotNull(location, "location");
        this.location = location;
        this.vehicleData = vehicleData;
        this.isNavigationPoint = isNavigationPoint;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Breadcrumb.Companion.writeBreadcrumb(this, parcel, flags);
    }

    public final static class BreadcrumbCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return Breadcrumb.Companion.readFromParcel(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Breadcrumb[size];
        }
    }

    @Override
    public final boolean equals(Object other) {
        Breadcrumb breadcrumb;
        if (this == other) {
            return true;
        } else {
            if (other instanceof Breadcrumb) {
                breadcrumb = (Breadcrumb) other;
                if (Intrinsics.areEqual(this.location, breadcrumb.location) && Intrinsics.areEqual(this.vehicleData, breadcrumb.vehicleData)) {
                    if (this.isNavigationPoint == breadcrumb.isNavigationPoint) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the three equality fields with multiplier 31, and a null vehicleData adds 0;
        // e.g. location hash 2, vehicle data hash 3 and flag true give (2*31+3)*31+1 = 2016.
        int vehicleDataHash = 0;
        int hash = this.location != null ? this.location.hashCode() : 0;
        int shifted = hash * 31;
        if (this.vehicleData != null) {
            vehicleDataHash = this.vehicleData.hashCode();
        }

        hash = shifted + vehicleDataHash;
        shifted = hash;
        return shifted * 31 + (this.isNavigationPoint ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "Breadcrumb(location=" + this.location + ", vehicleData=" + this.vehicleData + ", isNavigationPoint=" + this.isNavigationPoint + ")";
    }

    public static final class BreadcrumbCompanion {
        /**
         * Reads in exactly the order writeBreadcrumb writes; changing one side without the other
         * misaligns every later field.
         */
        public final Breadcrumb readBreadcrumb(final Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            Parcelable parcelable = parcel.readParcelable(Location.class.getClassLoader());
            if (parcelable == null) {
                // A breadcrumb cannot be built without a location, so a null location in the
                // parcel ends the read with a NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }

            Location location = (Location) parcelable;
            VehicleData vehicleData = (VehicleData) parcel.readParcelable(VehicleData.class.getClassLoader());
            // Uses the same compat helper as writeBreadcrumb so both sides agree on how the flag
            // is encoded.
            boolean isNavigationPoint = ParcelExtensionsKt.readBooleanCompat(parcel);
            long ts = parcel.readLong();
            Breadcrumb breadcrumb = new Breadcrumb(location, vehicleData, isNavigationPoint);
            // Applied after construction because the constructor has no timestamp parameter.
            breadcrumb.setTimestamp(ts);
            return breadcrumb;
        }

        /**
         * Returns Object so the Creator can hand the result back directly.
         */
        public final Object readFromParcel(Parcel parcel) {
            return this.readBreadcrumb(parcel);
        }

        /**
         * flags is only forwarded to the nested location and vehicle data writes.
         */
        public final void writeBreadcrumb(Breadcrumb breadcrumb, Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(breadcrumb, "$this$write");
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeParcelable(breadcrumb.getLocation(), flags);
            parcel.writeParcelable(breadcrumb.getVehicleData(), flags);
            ParcelExtensionsKt.writeBooleanCompat(parcel, breadcrumb.isNavigationPoint());
            parcel.writeLong(breadcrumb.getTimestamp());
        }

        private BreadcrumbCompanion() {
        }

        public BreadcrumbCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
