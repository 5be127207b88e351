package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum ManeuverType implements Parcelable {
    /**
     *Depart maneuver type.
     */
    DEPART,
    /**
     *Arrive maneuver type.
     */
    ARRIVE,
    /**
     *Arrive left maneuver type.
     */
    ARRIVE_LEFT,
    /**
     *Arrive right maneuver type.
     */
    ARRIVE_RIGHT,
    /**
     *Merge maneuver type.
     */
    MERGE,
    /**
     *Merge left maneuver type.
     */
    MERGE_LEFT,
    /**
     *Merge right maneuver type.
     */
    MERGE_RIGHT,
    /**
     *Merge slight left maneuver type.
     */
    MERGE_SLIGHT_LEFT,
    /**
     *Merge slight right maneuver type.
     */
    MERGE_SLIGHT_RIGHT,
    /**
     *Fork left maneuver type.
     */
    FORK_LEFT,
    /**
     *Fork right maneuver type.
     */
    FORK_RIGHT,
    /**
     *Fork slight left maneuver type.
     */
    FORK_SLIGHT_LEFT,
    /**
     *Fork slight right maneuver type.
     */
    FORK_SLIGHT_RIGHT,
    /**
     *Keep left maneuver type.
     */
    KEEP_LEFT,
    /**
     *Keep right maneuver type.
     */
    KEEP_RIGHT,
    /**
     *Onramp maneuver type.
     */
    ONRAMP,
    /**
     *Onramp left maneuver type.
     */
    ONRAMP_LEFT,
    /**
     *Onramp right maneuver type.
     */
    ONRAMP_RIGHT,
    /**
     *Onramp slight left maneuver type.
     */
    ONRAMP_SLIGHT_LEFT,
    /**
     *Onramp slight right maneuver type.
     */
    ONRAMP_SLIGHT_RIGHT,
    /**
     *Onramp sharp left maneuver type.
     */
    ONRAMP_SHARP_LEFT,
    /**
     *Onramp sharp right maneuver type.
     */
    ONRAMP_SHARP_RIGHT,
    /**
     *Offramp left maneuver type.
     */
    OFFRAMP_LEFT,
    /**
     *Offramp right maneuver type.
     */
    OFFRAMP_RIGHT,
    /**
     *Offramp slight left maneuver type.
     */
    OFFRAMP_SLIGHT_LEFT,
    /**
     *Offramp slight right maneuver type.
     */
    OFFRAMP_SLIGHT_RIGHT,
    /**
     *Roundabout left maneuver type.
     */
    ROUNDABOUT_LEFT,
    /**
     *Roundabout right maneuver type.
     */
    ROUNDABOUT_RIGHT,
    /**
     *Straight maneuver type.
     */
    STRAIGHT,
    /**
     *Continue maneuver type.
     */
    CONTINUE,
    /**
     *Left  maneuver type.
     */
    LEFT,
    /**
     *Right maneuver type.
     */
    RIGHT,
    /**
     * Slight left maneuver type.
     */
    SLIGHT_LEFT,
    /**
     *Slight right maneuver type.
     */
    SLIGHT_RIGHT,
    /**
     *Sharp left maneuver type.
     */
    SHARP_LEFT,
    /**
     *Sharp right maneuver type.
     */
    SHARP_RIGHT,
    /**
     *U turn left maneuver type.
     */
    U_TURN_LEFT,
    /**
     *U turn right maneuver type.
     */
    U_TURN_RIGHT,
    /**
     *Ferry maneuver type.
     */
    FERRY,
    /**
     *Ferry train maneuver type.
     */
    FERRY_TRAIN,
    /**
     *No maneuver type.
     */
    NOTHING,
    /**
     *Unknown maneuver type.
     */
    UNKNOWN;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Only the constant name travels, so a renamed constant breaks reading older parcels,
        // while reordering or appending constants is harmless.
        parcel.writeString(name());
    }


    /**
     * Every read returns one of the shared enum constants, never a new instance.
     */
    public static final Parcelable.Creator CREATOR = new ManeuverTypeCreator();

    public static final class ManeuverTypeCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Enum.valueOf throws IllegalArgumentException for a name with no constant and
            // NullPointerException for a null string. Names shared with LaneManeuverType, such as
            // LEFT, STRAIGHT or U_TURN_LEFT, still resolve here, so a value parceled from that
            // enum is not rejected.
            return Enum.valueOf(ManeuverType.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a typed array so that Parcel can fill arrays of this enum.
            return new ManeuverType[size];
        }
    }

}
