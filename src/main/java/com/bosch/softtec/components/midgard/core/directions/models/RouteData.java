/*
 * Describes what a route is requested for: a starting Location, a destination point, a
 * RoutePurpose and an ordered list of way points, all required to be non-null. writeToParcel
 * writes the origin and destination with class headers, the purpose as its enum name, then a count
 * and each way point; RouteDataCreator reads them back in that same order. equals and hashCode use
 * all four fields, so two requests match only when origin, destination, purpose and every way
 * point, in order, are equal.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.core.models.Location;

import java.util.ArrayList;
import java.util.List;

public final class RouteData implements Parcelable {
    private final Location origin;
    private final LatLng destination;
    private final RoutePurpose routePurpose;
    private final List<WayPoint> wayPoints;

    public final LatLng getDestination() {
        return this.destination;
    }

    public final Location getOrigin() {
        return this.origin;
    }

    public final RoutePurpose getRoutePurpose() {
        return this.routePurpose;
    }
    public final List<WayPoint> getWayPoints() {
        return this.wayPoints;
    }


    public RouteData(Location origin, LatLng destination, RoutePurpose routePurpose, List<? extends WayPoint> wayPoints) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(routePurpose, "routePurpose");
        Intrinsics.checkNotNullParameter(wayPoints, "wayPoints");
        this.origin = origin;
        this.destination = destination;
        this.routePurpose = routePurpose;
        // The way-point list is kept by reference without copying; an empty list is allowed.
        this.wayPoints = (List<WayPoint>)wayPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeParcelable(this.origin, flags);
        parcel.writeParcelable(this.destination, flags);
        // The purpose is stored as a name rather than as a Parcelable, so the reader uses
        // Enum.valueOf, which throws if the name matches no RoutePurpose constant.
        parcel.writeString(this.routePurpose.name());
        parcel.writeInt(this.wayPoints.size());
        for (WayPoint wayPoint : this.wayPoints) {
            parcel.writeParcelable(wayPoint, flags);
        }
    }

    public static final class RouteDataCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads use RouteData's class loader to resolve the concrete classes that
            // writeParcelable recorded; the origin must come first, then the destination, matching
            // the write order.
            Location location=(Location) in.readParcelable(RouteData.class.getClassLoader());
            LatLng latLng=(LatLng) in.readParcelable(RouteData.class.getClassLoader());
            RoutePurpose routePurpose= Enum.valueOf(RoutePurpose.class, in.readString());

            int size=in.readInt();
            List<WayPoint> wayPoints=new ArrayList<>(size);

            // For example, three way points give size 3 here and three readParcelable calls; size
            // 0 leaves the list empty.
            while(size != 0){
                wayPoints.add((WayPoint) in.readParcelable(RouteData.class.getClassLoader()));
                size--;
            }
            return new RouteData(location, latLng,routePurpose,wayPoints);
        }

        @Override
        public final Object[] newArray(int size) {
            return new RouteData[size];
        }
    }

    @Override
    public boolean equals(Object routeData) {
        if (this != routeData) {
            if (routeData instanceof RouteData) {
                RouteData other = (RouteData)routeData;
                if (Intrinsics.areEqual(origin, other.origin) && Intrinsics.areEqual(destination, other.destination) && Intrinsics.areEqual(routePurpose, other.routePurpose) && Intrinsics.areEqual(wayPoints, other.wayPoints)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LatLng latLng=this.origin;
        // Computes ((origin*31 + destination)*31 + purpose)*31 + wayPoints from each part's hash,
        // with 0 used for a null part.
        int hash=latLng != null ? latLng.hashCode() : 0;
        int result=hash * 31;
        hash=this.destination != null ? this.destination.hashCode() : 0;
        result = (result + hash) * 31;
        hash = this.routePurpose != null ? this.routePurpose.hashCode() : 0;
        result = (result + hash) * 31;
        List<WayPoint> wayPointList=this.wayPoints;
        result+=wayPointList != null ?wayPointList.hashCode() : 0;
        return result;
    }


    @Override
    public String toString() {
        return "RouteData(origin="+ this.origin + ", destination=" + this.destination + ", routePurpose=" + routePurpose + ", wayPoints=" + this.wayPoints + ")";
    }
    public static final Parcelable.Creator CREATOR = new RouteDataCreator();

}
