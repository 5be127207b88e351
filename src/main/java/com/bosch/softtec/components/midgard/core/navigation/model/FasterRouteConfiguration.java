/*
 * Carries two required settings, an Interval for checkForFasterRouteInterval and a Duration for
 * minimumDurationDifference, as a Parcelable value with final fields. Equality, hash and text all
 * cover both fields, and the parcel form writes them in that order for
 * FasterRouteConfigurationCreator to read back.
 */
package com.bosch.softtec.components.midgard.core.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Duration;
import com.bosch.softtec.components.core.models.Interval;

public final class FasterRouteConfiguration implements Parcelable {
    private final Interval checkForFasterRouteInterval;
    private final Duration minimumDurationDifference;

    /**
     * Both arguments are checked with Intrinsics.checkNotNull, which throws NullPointerException
     * with the parameter name as message, so an instance never holds null.
     */
    public FasterRouteConfiguration(Interval checkForFasterRouteInterval, Duration minimumDurationDifference) {
        Intrinsics.checkNotNull(checkForFasterRouteInterval, "checkForFasterRouteInterval");
        Intrinsics.checkNotNull(minimumDurationDifference, "minimumDurationDifference");
        this.checkForFasterRouteInterval = checkForFasterRouteInterval;
        this.minimumDurationDifference = minimumDurationDifference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FasterRouteConfiguration) {
                FasterRouteConfiguration other = (FasterRouteConfiguration) o;
                // areEqual defers to the equals of Interval and Duration, so equality depends on
                // how those types define it.
                if (Intrinsics.areEqual(checkForFasterRouteInterval, other.checkForFasterRouteInterval)
                        && Intrinsics.areEqual(minimumDurationDifference, other.minimumDurationDifference)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Since both fields are non-null, this is 31 times the interval's hash plus the duration's
        // hash.
        int result = (checkForFasterRouteInterval != null ? checkForFasterRouteInterval.hashCode() : 0) * 31;
        return result + (minimumDurationDifference != null ? minimumDurationDifference.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FasterRouteConfiguration(checkForFasterRouteInterval=" + checkForFasterRouteInterval
                + ", minimumDurationDifference=" + minimumDurationDifference + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        // Each value goes through writeParcelable, which stores its class name with it so
        // readParcelable can rebuild it with the class loader.
        parcel.writeParcelable(this.checkForFasterRouteInterval, flags);
        parcel.writeParcelable(this.minimumDurationDifference, flags);
    }

    public static final Parcelable.Creator CREATOR = new FasterRouteConfiguration.FasterRouteConfigurationCreator();

    public static final class FasterRouteConfigurationCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Read order must match the write order; if the parcel holds a null for either value,
            // the constructor check throws.
            Interval checkForFasterRouteInterval = (Interval) in.readParcelable(FasterRouteConfiguration.class.getClassLoader());
            Duration minimumDurationDifference = (Duration) in.readParcelable(FasterRouteConfiguration.class.getClassLoader());
            return new FasterRouteConfiguration(checkForFasterRouteInterval, minimumDurationDifference);
        }

        @Override
        public final Object[] newArray(int size) {
            return new FasterRouteConfiguration[size];
        }
    }
}
