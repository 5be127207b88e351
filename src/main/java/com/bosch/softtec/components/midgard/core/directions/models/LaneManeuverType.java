package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum LaneManeuverType implements Parcelable {
    /**
     *left maneuver type.
     */
    LEFT,
    /**
     *right maneuver type.
     */
    RIGHT,
    /**
     *slight left maneuver type.
     */
    SLIGHT_LEFT,
    /**
     *slight right maneuver type.
     */
    SLIGHT_RIGHT,
    /**
     *sharp left maneuver type.
     */
    SHARP_LEFT,
    /**
     *sharp right maneuver type.
     */
    SHARP_RIGHT,
    /**
     *straight maneuver type.
     */
    STRAIGHT,
    /**
     *u turn left maneuver type.
     */
    U_TURN_LEFT,
    /**
     *u turn  right maneuver type.
     */
    U_TURN_RIGHT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Only the constant name is written, so renaming a constant breaks reading older parcels,
        // while reordering constants does not.
        parcel.writeString(name());
    }

    public static final Parcelable.Creator CREATOR = new LaneManeuverTypeCreator();

    public static final class LaneManeuverTypeCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for a null string.
            return Enum.valueOf(LaneManeuverType.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new LaneManeuverType[size];
        }

    }
}
