/*
 * Bundles three required Durations, for right before, some time before and long before a maneuver,
 * into a Parcelable value with final fields and field-wise equality. The constructor accepts any
 * three non-null durations, whatever their relation to one another. The parcel form writes the
 * three in declaration order, and MilestoneConfigurationCreator reads them back in that order.
 */
package com.bosch.softtec.components.midgard.core.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Duration;

public final class MilestoneConfiguration implements Parcelable {
    private final Duration durationRightBeforeManeuver;
    private final Duration durationSomeTimeBeforeManeuver;
    private final Duration durationLongTimeBeforeManeuver;

    /**
     * Each argument is rejected with a NullPointerException naming it when null, so all three
     * fields are always set.
     */
    public MilestoneConfiguration(Duration durationRightBeforeManeuver, Duration durationSomeTimeBeforeManeuver, Duration durationLongTimeBeforeManeuver) {
        Intrinsics.checkNotNull(durationRightBeforeManeuver, "durationRightBeforeManeuver");
        Intrinsics.checkNotNull(durationSomeTimeBeforeManeuver, "durationSomeTimeBeforeManeuver");
        Intrinsics.checkNotNull(durationLongTimeBeforeManeuver, "durationLongTimeBeforeManeuver");
        this.durationRightBeforeManeuver = durationRightBeforeManeuver;
        this.durationSomeTimeBeforeManeuver = durationSomeTimeBeforeManeuver;
        this.durationLongTimeBeforeManeuver = durationLongTimeBeforeManeuver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MilestoneConfiguration) {
                MilestoneConfiguration other = (MilestoneConfiguration) o;
                // Compares all three in one chain; areEqual defers to Duration.equals.
                if (Intrinsics.areEqual(durationRightBeforeManeuver, other.durationRightBeforeManeuver)
                        && Intrinsics.areEqual(durationSomeTimeBeforeManeuver, other.durationSomeTimeBeforeManeuver)
                        && Intrinsics.areEqual(durationLongTimeBeforeManeuver, other.durationLongTimeBeforeManeuver)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines in declaration order as (right * 31 + some) * 31 + long. With hashes 1, 2, 3
        // this gives (31 + 2) * 31 + 3 = 1026, while swapping the first two gives (62 + 1) * 31 +
        // 3 = 1956, so the order of the values matters.
        int result = (durationRightBeforeManeuver != null ? durationRightBeforeManeuver.hashCode() : 0) * 31;
        result = (result + (durationSomeTimeBeforeManeuver != null ? durationSomeTimeBeforeManeuver.hashCode() : 0)) * 31;
        return result + (durationLongTimeBeforeManeuver != null ? durationLongTimeBeforeManeuver.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MilestoneConfiguration(durationRightBeforeManeuver=" + durationRightBeforeManeuver
                + ", durationSomeTimeBeforeManeuver=" + durationSomeTimeBeforeManeuver
                + ", durationLongTimeBeforeManeuver=" + durationLongTimeBeforeManeuver + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        // All three values have the same type, so an order mismatch between this method and the
        // creator would not fail; it would silently swap the durations.
        parcel.writeParcelable(this.durationRightBeforeManeuver, flags);
        parcel.writeParcelable(this.durationSomeTimeBeforeManeuver, flags);
        parcel.writeParcelable(this.durationLongTimeBeforeManeuver, flags);
    }

    public static final Parcelable.Creator CREATOR = new MilestoneConfiguration.MilestoneConfigurationCreator();

    public static final class MilestoneConfigurationCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Reads follow the write order right, some, long; each uses this class's class loader
            // to resolve the stored Duration class.
            Duration durationRightBeforeManeuver = (Duration) in.readParcelable(MilestoneConfiguration.class.getClassLoader());
            Duration durationSomeTimeBeforeManeuver = (Duration) in.readParcelable(MilestoneConfiguration.class.getClassLoader());
            Duration durationLongTimeBeforeManeuver = (Duration) in.readParcelable(MilestoneConfiguration.class.getClassLoader());
            return new MilestoneConfiguration(durationRightBeforeManeuver, durationSomeTimeBeforeManeuver, durationLongTimeBeforeManeuver);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MilestoneConfiguration[size];
        }
    }
}
