/*
 * Holds an ordered list of LatLng points and parcels them as a count followed by each point
 * through writeParcelable; PolylineCreator reads the count and restores each point with Polyline's
 * class loader. equals, hashCode and toString depend only on the point list.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.conversion.LengthUnit;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline implements Parcelable {

    private final List<LatLng> points;
    public final List<LatLng> getPoints() {
        return this.points;
    }

    public Polyline(List<? extends LatLng> points) {
        Intrinsics.checkNotNullParameter(points, "points");
        // Stores the caller's list by reference without copying it.
        this.points = (List<LatLng>) points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.points.size());
        for (LatLng point : this.points) {
            // writeParcelable records each point's class along with its data, so a LatLng subclass
            // comes back as its own type when the reader resolves it.
            parcel.writeParcelable(point, flags);
        }
    }

    public static final class PolylineCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            int length = in.readInt();
            List arrayList = new ArrayList(length);
            while (length != 0) {
                // The class loader must be able to see the concrete point classes that were
                // written; the cast to LatLng throws if the parcel holds some other type.
                arrayList.add((LatLng) in.readParcelable(Polyline.class.getClassLoader()));
                --length;
            }
            return new Polyline(arrayList);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Polyline[size];
        }
    }

    @Override
    public boolean equals(Object polyline) {
        if (this != polyline) {
            if (polyline instanceof Polyline) {
                Polyline other = (Polyline) polyline;
                if (Intrinsics.areEqual(points, other.points)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<LatLng> list = this.points;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Polyline(points=" + points + ")";
    }

    public static final Parcelable.Creator CREATOR;

    static {
        new Distance(Integer.valueOf(3000), LengthUnit.METERS);
        // CREATOR is assigned in the static initializer, so it is set before any Parcel lookup of
        // Polyline.CREATOR can use it.
        CREATOR = new PolylineCreator();

    }
}
