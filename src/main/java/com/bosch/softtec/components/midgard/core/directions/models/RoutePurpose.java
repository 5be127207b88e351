/*
 * Three constants, each parcelled by writing its name and restored by looking that name up again
 * with Enum.valueOf.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Purpose for the calculation of the route.
 */
public enum RoutePurpose implements Parcelable {
    INITIAL,
    REROUTE,
    CHECK_BETTER_ROUTES;

    public static final Parcelable.Creator CREATOR = new RoutePurposeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        // Only the name is stored, so renaming a constant makes parcels written with the old name
        // throw IllegalArgumentException in valueOf.
        parcel.writeString(this.name());
    }

    public static final class RoutePurposeCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // A null string read from the parcel makes valueOf throw NullPointerException.
            return Enum.valueOf(RoutePurpose.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RoutePurpose[size];
        }
    }
}
