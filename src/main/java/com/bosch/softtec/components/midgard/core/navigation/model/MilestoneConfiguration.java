package com.bosch.softtec.components.midgard.core.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.keyboardlib.Preconditions;
import com.bosch.softtec.components.core.models.Duration;

/**
 * Three lead times before a maneuver; the code does not check that they are ordered.
 */
public final class MilestoneConfiguration implements Parcelable {
    private final Duration durationRightBeforeManeuver;
    private final Duration durationSomeTimeBeforeManeuver;
    private final Duration durationLongTimeBeforeManeuver;

    /**
     * All three durations are required; no order between them is enforced.
     */
    public MilestoneConfiguration(Duration durationRightBeforeManeuver, Duration durationSomeTimeBeforeManeuver, Duration durationLongTimeBeforeManeuver) {
        Preconditions.checkNotNull(durationRightBeforeManeuver, "durationRightBeforeManeuver");
        Preconditions.checkNotNull(durationSomeTimeBeforeManeuver, "durationSomeTimeBeforeManeuver");
        Preconditions.checkNotNull(durationLongTimeBeforeManeuver, "durationLongTimeBeforeManeuver");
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
                if (Preconditions.areEqual(durationRightBeforeManeuver, other.durationRightBeforeManeuver)
                        && Preconditions.areEqual(durationSomeTimeBeforeManeuver, other.durationSomeTimeBeforeManeuver)
                        && Preconditions.areEqual(durationLongTimeBeforeManeuver, other.durationLongTimeBeforeManeuver)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the fields in equals order, each step multiplying by 31.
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
    public void writeToParcel(Parcel parcel, int i) {
        Preconditions.checkNotNull(parcel, "parcel");
        // Write order is right, some, long; createFromParcel reads in that order, and swapping one
        // side would silently swap the values.
        parcel.writeParcelable(this.durationRightBeforeManeuver, i);
        parcel.writeParcelable(this.durationSomeTimeBeforeManeuver, i);
        parcel.writeParcelable(this.durationLongTimeBeforeManeuver, i);
    }

    public static final Parcelable.Creator CREATOR = new MilestoneConfiguration.MilestoneConfigurationCreator();

    public static final class MilestoneConfigurationCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Preconditions.checkNotNull(in, "in");
            // Each entry is read with this class's loader; a null written by a broken parcel makes
            // the constructor throw.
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
