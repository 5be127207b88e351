/*
 * Bundles one calculated route: the request options and data it came from, capability metadata,
 * its legs, total distance and duration, and its trace, all required to be non-null. writeToParcel
 * writes these seven parts in a fixed order, some through writeParcelable with a class header and
 * some inline through the part's own writeToParcel. RouteCreator must read them back in the same
 * order, each with the matching method. equals compares the seven parts one by one, and hashCode
 * folds them together with the usual multiplier of 31.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.Duration;
import com.bosch.softtec.components.midgard.core.directions.RouteCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is not final; equals, hashCode and toString go through the getters, so a subclass that
 * overrides a getter changes them too.
 */
public class Route implements Parcelable {
    private final RouteOptions routeOptions;

    public RouteOptions getRouteOptions() {
        return this.routeOptions;
    }
    private final RouteData routeData;

    public RouteData getRouteData() {
        return this.routeData;
    }
    private final RouteCapabilities routeCapabilities;

    public RouteCapabilities getRouteCapabilities() {
        return this.routeCapabilities;
    }
    private final List<Leg> legs;

    public List<Leg> getLegs() {
        return this.legs;
    }
    private final Distance distance;

    public Distance getDistance() {
        return distance;
    }
    private final Duration duration;

    @Override
    public int describeContents() {
        return 0;
    }

    public Duration getDuration() {
        return duration;
    }
    private final RouteTrace routeTrace;

    public RouteTrace getRouteTrace() {
        return this.routeTrace;
    }

    /**
     * Every argument is checked, so a Route never holds a null part, which is why hashCode can
     * call each part's hashCode without a null test.
     */
    public Route(RouteOptions routeOptions, RouteData routeData, RouteCapabilities routeCapabilities, List<Leg> legs,
                 Distance distance, Duration duration, RouteTrace routeTrace) {
        super();
        Intrinsics.checkNotNullParameter(routeOptions, "routeOptions");
        Intrinsics.checkNotNullParameter(routeData, "routeData");
        Intrinsics.checkNotNullParameter(routeCapabilities, "routeCapabilities");
        Intrinsics.checkNotNullParameter(legs, "legs");
        Intrinsics.checkNotNullParameter(distance, "distance");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(routeTrace, "routeTrace");
        this.routeOptions = routeOptions;
        this.routeData = routeData;
        this.routeCapabilities = routeCapabilities;
        this.legs = legs;
        this.distance = distance;
        this.duration = duration;
        this.routeTrace = routeTrace;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // routeOptions, routeCapabilities, distance and duration go through writeParcelable, which
        // records their concrete class; routeData, each leg and routeTrace are written inline and
        // read with their CREATOR, so changing the style on only one side misaligns the whole
        // parcel.
        parcel.writeParcelable(this.routeOptions, flags);
        this.routeData.writeToParcel(parcel, 0);
        parcel.writeParcelable(this.routeCapabilities, flags);
        // The leg count comes before the legs so the reader knows how many Leg.CREATOR calls to
        // make.
        parcel.writeInt(this.legs.size());
        for (Leg leg : this.legs) {
            leg.writeToParcel(parcel, 0);
        }
        parcel.writeParcelable(this.distance, flags);
        parcel.writeParcelable(this.duration, flags);
        this.routeTrace.writeToParcel(parcel, 0);
    }
    public static final class RouteCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // RouteOptions and RouteCapabilities are read with Route's class loader, which must
            // see their concrete classes; RouteCapabilities is abstract, so the subclass that was
            // written decides what comes back.
            RouteOptions options=(RouteOptions)in.readParcelable(Route.class.getClassLoader());
            RouteData data = (RouteData) RouteData.CREATOR.createFromParcel(in);
            RouteCapabilities capabilities=(RouteCapabilities)in.readParcelable(Route.class.getClassLoader());

            // For example, a route with two legs reads 2 here, then consumes two inline Leg
            // records before the distance.
            int length = in.readInt();

            List<Leg> legList=new ArrayList<>(length);

            while (length != 0) {
                legList.add((Leg) Leg.CREATOR.createFromParcel(in));
                --length;
            }
            Distance distance=(Distance)in.readParcelable(Route.class.getClassLoader());
            Duration duration=(Duration)in.readParcelable(Route.class.getClassLoader());
            RouteTrace trace=(RouteTrace)RouteTrace.CREATOR.createFromParcel(in);
            return new Route(options,data,capabilities,legList,distance,duration,trace);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Route[size];
        }
    }

    @Override
    public boolean equals(Object route) {
        if (this == route) {
            return true;
        } else if (!(route instanceof Route)) {
            return false;
        } else {
            RouteOptions thisRouteOptions = this.getRouteOptions();
            Route other = (Route)route;
            if (!Intrinsics.areEqual(thisRouteOptions, other.getRouteOptions())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getRouteData(), other.getRouteData())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getRouteCapabilities(), other.getRouteCapabilities())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getLegs(), other.getLegs())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getDistance(), other.getDistance())) {
                return false;
            } else if (!Intrinsics.areEqual(this.getDuration(), other.getDuration())) {
                return false;
            } else {
                return Intrinsics.areEqual(this.getRouteTrace(), other.getRouteTrace());
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from the options hash, and for each later part multiplies by 31 and adds that
        // part's hash, so the order of the parts affects the value.
        int result = this.getRouteOptions().hashCode();
        result = result * 31 + this.getRouteData().hashCode();
        result = result * 31 + this.getRouteCapabilities().hashCode();
        result = result * 31 + this.getLegs().hashCode();
        result = result * 31 + this.getDistance().hashCode();
        result = result * 31 + this.getDuration().hashCode();
        result = result * 31 + this.getRouteTrace().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Route(routeOptions=" + this.getRouteOptions() + ", routeData=" + this.getRouteData() + ", routeCapabilities=" + this.getRouteCapabilities() + ", legs=" + this.getLegs() + ", distance=" + this.getDistance() + ", duration=" + this.getDuration() + ", routeTrace=" + this.getRouteTrace() + ")";
    }

    public static final Parcelable.Creator CREATOR = new RouteCreator();
}
