/*
 * Describes the route still ahead as a required destination LatLng plus a list of WayPoints,
 * compared, hashed and printed by both fields. The parcel form writes the destination, then the
 * count, then each way point, and RemainingRouteDataCreator reads them back in that order into an
 * ArrayList.
 */
package com.bosch.softtec.components.midgard.core.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.directions.models.WayPoint;

import java.util.ArrayList;
import java.util.List;

public final class RemainingRouteData implements Parcelable {
    private final LatLng destination;
    private final List<WayPoint> wayPoints;

    public RemainingRouteData(LatLng destination, List<? extends WayPoint> wayPoints) {
        Intrinsics.checkNotNull(destination, "destination");
        Intrinsics.checkNotNull(wayPoints, "wayPoints");
        this.destination = destination;
        // The list is kept by reference, not copied, so changes the caller makes later show up in
        // this object.
        this.wayPoints = (List<WayPoint>) wayPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RemainingRouteData) {
                RemainingRouteData other = (RemainingRouteData) o;
                // List equality uses WayPoint.equals, which ignores isStopOver, so two instances
                // that differ only in stop-over flags compare equal and share a hash.
                if (Intrinsics.areEqual(destination, other.destination) && Intrinsics.areEqual(wayPoints, other.wayPoints)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (destination != null ? destination.hashCode() : 0) * 31;
        return result + (wayPoints != null ? wayPoints.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RemainingRouteData(destination=" + destination + ", wayPoints=" + wayPoints + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeParcelable(this.destination, flags);
        // The count comes first so the reader knows how many way points to read; each way point
        // carries its own class header from writeParcelable.
        parcel.writeInt(this.wayPoints.size());
        for (WayPoint point : this.wayPoints) {
            parcel.writeParcelable(point, flags);
        }
    }

    public static final Parcelable.Creator CREATOR = new RemainingRouteData.RemainingRouteDataCreator();

    public static final class RemainingRouteDataCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            LatLng destination = (LatLng) in.readParcelable(RemainingRouteData.class.getClassLoader());
            int size = in.readInt();
            ArrayList<WayPoint> wayPoints = new ArrayList<>(size);

            // Counts down from the stored size; a count of 0 yields an empty list rather than
            // null.
            while (size != 0) {
                wayPoints.add((WayPoint) in.readParcelable(RemainingRouteData.class.getClassLoader()));
                --size;
            }

            return new RemainingRouteData(destination, wayPoints);
        }

        @Override
        public final Object[] newArray(int size) {
            return new RemainingRouteData[size];
        }
    }
}
