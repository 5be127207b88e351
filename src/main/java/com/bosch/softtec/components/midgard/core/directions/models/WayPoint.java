/*
 * Holds a required LatLng and a stop-over flag, with a Parcelable form that writes the location
 * and then the flag as 1 or 0. Equality and hashing look at the location alone.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.LatLng;

import java.util.Objects;

public class WayPoint implements Parcelable {
    private final LatLng latLng;
    private final boolean isStopOver;

    public WayPoint(LatLng latLng, boolean isStopOver) {
        Intrinsics.checkNotNull(latLng, "latLng");
        this.latLng = latLng;
        this.isStopOver = isStopOver;
    }

    public final LatLng getLatLng() {
        return this.latLng;
    }

    public final boolean isStopOver() {
        return this.isStopOver;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof WayPoint)) {
            return false;
        } else {
            // isStopOver is left out, so two way points at the same location are equal even when
            // only one is a stop-over; sets and list comparisons, including RemainingRouteData's,
            // treat them as the same.
            return Objects.equals(this.latLng, ((WayPoint) obj).latLng);
        }
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single field gives 31 plus the location's hash, consistent with
        // equals ignoring isStopOver.
        return Objects.hash(this.latLng);
    }

    @Override
    public String toString() {
        return "WayPoint(latLng=" + this.latLng + ", isStopOver=" + this.isStopOver + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeParcelable(this.latLng, flags);
        parcel.writeInt(this.isStopOver ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new WayPoint.WayPointCreator();

    public static final class WayPointCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            LatLng latLng = (LatLng) in.readParcelable(WayPoint.class.getClassLoader());
            // Any nonzero int reads as true, matching the 1 written for a stop-over.
            return new WayPoint(latLng, in.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int size) {
            return new WayPoint[size];
        }
    }
}
