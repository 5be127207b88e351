package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each constant excludes one kind of road from route calculation.
 */
public enum RoadPreference implements Parcelable {
    /**
     *Do not let the route calculation use any ferries.
     */
    AVOID_FERRIES,
    /**
     *Do not let the route calculation use any highways.
     */
    AVOID_HIGHWAYS,
    /**
     *Do not let the route calculation use any toll roads.
     */
    AVOID_TOLL_ROADS;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Written as the constant name, so renaming a constant breaks older parcels, while
        // reordering does not.
        parcel.writeString(this.name());
    }

    public static final class RoadPreferenceCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Enum.valueOf throws for an unknown name or a null string.
            return Enum.valueOf(RoadPreference.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RoadPreference[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new RoadPreferenceCreator();
}
