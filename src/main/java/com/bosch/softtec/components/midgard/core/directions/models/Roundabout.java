/*
 * Carries the number of the exit to take at a roundabout and parcels it as a single int. Equality
 * compares only that number, and the hash is the number itself.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Roundabout implements Parcelable {

    private final int wantedExitNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is no range check: zero or negative values are stored and parcelled as given.
     */
    public Roundabout(int wantedExitNumber) {
        this.wantedExitNumber = wantedExitNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(wantedExitNumber);
    }

    public static final class RoundaboutCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads back the single int written by writeToParcel, so Roundabout(2) round-trips to
            // an equal Roundabout(2).
            return new Roundabout(in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Roundabout[size];
        }
    }

    @Override
    public boolean equals(Object roundabout) {
        if (this != roundabout) {
            if (roundabout instanceof Roundabout) {
                Roundabout other = (Roundabout) roundabout;
                if (wantedExitNumber == other.wantedExitNumber) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Exit 3 hashes to 3, so equal exit numbers always give equal hashes, matching equals.
        return wantedExitNumber;
    }

    @Override
    public String toString() {
        return "Roundabout(wantedExitNumber=" + wantedExitNumber + ")";
    }

    public static final Parcelable.Creator CREATOR = new RoundaboutCreator();
}
