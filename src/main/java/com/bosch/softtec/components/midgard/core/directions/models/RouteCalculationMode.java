/*
 * Lists the travel modes a route can be requested for and parcels a mode as its constant name,
 * which RouteCalculationModeCreator turns back into the constant with Enum.valueOf.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum RouteCalculationMode implements Parcelable {
    /**
     * Request the route only for cars.
     */
    CAR,
    /**
     * Request a route only for bicycles.
     */
    BICYCLE,
    /**
     * Request a route only for pedestrians.
     */
    PEDESTRIAN,
    /**
     * Request a route only for Motorbikes.
     */
    MOTORBIKE;

    @Override
    public int describeContents() {
        return 0;
    }
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Only the name is written, so renaming a constant changes both what is written and
            // what can be read back.
            parcel.writeString(this.name());
        }

    public static final Parcelable.Creator CREATOR = new RouteCalculationModeCreator();

        public static final class RouteCalculationModeCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                Intrinsics.checkNotNullParameter(in, "in");
                // A name that matches no constant, or a null string, makes Enum.valueOf throw
                // instead of returning a mode.
                return Enum.valueOf(RouteCalculationMode.class, in.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                return new RouteCalculationMode[size];
            }
        }
}
