/*
 * Models one leg of a route: its distance, duration, a RouteTrace, a maneuver, optional lanes and
 * an optional street name, all in final fields. copy builds a changed instance, and
 * copyWithDefaults first fills chosen arguments from an existing step by bit mask and then
 * delegates to copy. writeToParcel and StepCreator must agree on one field order, embedding the
 * RouteTrace and each Lane directly and marking whether a lane list exists.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.Duration;

import java.util.ArrayList;
import java.util.List;

public final class Step implements Parcelable {
    private final Distance distance;
    private final Duration duration;
    private final RouteTrace routeTrace;
    private final Maneuver maneuver;
    private final List<Lane> lanes;
    private final String streetName;

    /**
     * The first four arguments are required and rejected when null; lanes and streetName may be
     * null, and lanes is stored without copying.
     */
    public Step(Distance distance, Duration duration, RouteTrace routeTrace, Maneuver maneuver, List<Lane> lanes, String streetName) {
        Intrinsics.checkNotNull(distance, "distance");
        Intrinsics.checkNotNull(duration, "duration");
        Intrinsics.checkNotNull(routeTrace, "routeTrace");
        Intrinsics.checkNotNull(maneuver, "maneuver");
        this.distance = distance;
        this.duration = duration;
        this.routeTrace = routeTrace;
        this.maneuver = maneuver;
        this.lanes = lanes;
        this.streetName = streetName;
    }

    public final Duration getDuration() {
        return this.duration;
    }

    public final List<Lane> getLanes() {
        return this.lanes;
    }

    public final Maneuver getManeuver() {
        return this.maneuver;
    }

    public final RouteTrace getRouteTrace() {
        return this.routeTrace;
    }

    public final String getStreetName() {
        return this.streetName;
    }

    public final Distance getDistance() {
        return this.distance;
    }

    // Copies the step; every value whose bit is set in mask is taken from the given step instead.
    public static Step copyWithDefaults(Step step, Distance distance, Duration duration, RouteTrace routeTrace, Maneuver maneuver, List lanes, String streetName, int mask, Object marker) {
        // Bits map in parameter order: 1 distance, 2 duration, 4 routeTrace, 8 maneuver, 16 lanes,
        // 32 streetName. For mask 5 (1 + 4) the result keeps the step's distance and route trace
        // and uses the passed duration, maneuver, lanes and street name.
        if ((mask & 1) != 0) {
            distance = step.distance;
        }

        if ((mask & 2) != 0) {
            duration = step.duration;
        }

        if ((mask & 4) != 0) {
            routeTrace = step.routeTrace;
        }

        if ((mask & 8) != 0) {
            maneuver = step.maneuver;
        }

        if ((mask & 16) != 0) {
            lanes = step.lanes;
        }

        if ((mask & 32) != 0) {
            streetName = step.streetName;
        }

        return step.copy(distance, duration, routeTrace, maneuver, lanes, streetName);
    }

    /**
     * Repeats the constructor's null checks for the four required values, so a missing one fails
     * here before construction.
     */
    public final Step copy(Distance distance, Duration duration, RouteTrace routeTrace, Maneuver maneuver, List<Lane> lanes, String streetName) {
        Intrinsics.checkNotNull(distance, "distance");
        Intrinsics.checkNotNull(duration, "duration");
        Intrinsics.checkNotNull(routeTrace, "routeTrace");
        Intrinsics.checkNotNull(maneuver, "maneuver");
        return new Step(distance, duration, routeTrace, maneuver, lanes, streetName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeParcelable(this.distance, flags);
        parcel.writeParcelable(this.duration, flags);
        // The route trace is written inline without a class header; StepCreator reads it with
        // RouteTrace.CREATOR at the same position.
        this.routeTrace.writeToParcel(parcel, 0);
        parcel.writeParcelable(this.maneuver, flags);
        // A leading 1 or 0 tells the reader whether a list follows, which keeps null distinct from
        // empty: null writes 0, while an empty list writes 1 then a count of 0 and comes back as
        // an empty ArrayList.
        if (this.lanes != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.lanes.size());
            for (Lane lane : this.lanes) {
                // Lanes are written inline, so the reader uses Lane.CREATOR rather than
                // readParcelable.
                lane.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }

        // writeString accepts null, and readString returns it as null again.
        parcel.writeString(this.streetName);
    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order, multiplying by 31 between them, matching the
        // fields equals compares; lanes and streetName contribute 0 when absent.
        int result = (distance != null ? distance.hashCode() : 0) * 31;
        result = (result + (duration != null ? duration.hashCode() : 0)) * 31;
        result = (result + (routeTrace != null ? routeTrace.hashCode() : 0)) * 31;
        result = (result + (maneuver != null ? maneuver.hashCode() : 0)) * 31;
        result = (result + (lanes != null ? lanes.hashCode() : 0)) * 31;
        return result + (streetName != null ? streetName.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Step) {
                Step other = (Step) o;
                // Intrinsics.areEqual treats two nulls as equal, so steps with no lanes or no
                // street name can still match.
                if (Intrinsics.areEqual(this.distance, other.distance) && Intrinsics.areEqual(this.duration, other.duration) && Intrinsics.areEqual(this.routeTrace, other.routeTrace) && Intrinsics.areEqual(this.maneuver, other.maneuver) && Intrinsics.areEqual(this.lanes, other.lanes) && Intrinsics.areEqual(this.streetName, other.streetName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "Step(distance=" + this.distance + ", duration=" + this.duration + ", routeTrace=" + this.routeTrace + ", maneuver=" + this.maneuver + ", lanes=" + this.lanes + ", streetName=" + this.streetName + ")";
    }

    public static final Parcelable.Creator CREATOR = new Step.StepCreator();

    public static final class StepCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Reads must follow writeToParcel's order exactly: distance, duration, route trace,
            // maneuver, lane flag and list, street name.
            Distance distance = (Distance) in.readParcelable(Step.class.getClassLoader());
            Duration duration = (Duration) in.readParcelable(Step.class.getClassLoader());
            RouteTrace routeTrace = (RouteTrace) RouteTrace.CREATOR.createFromParcel(in);
            Maneuver maneuver = (Maneuver) in.readParcelable(Step.class.getClassLoader());
            ArrayList<Lane> lanes;
            if (in.readInt() != 0) {
                int size = in.readInt();
                lanes = new ArrayList<>(size);

                while (size != 0) {
                    lanes.add((Lane) Lane.CREATOR.createFromParcel(in));
                    --size;
                }
            } else {
                lanes = null;
            }

            String streetName = in.readString();
            return new Step(distance, duration, routeTrace, maneuver, lanes, streetName);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Step[size];
        }
    }
}
