/*
 * Wraps the ordered steps of one route leg and parcels them as a count followed by each Step
 * written inline through its own writeToParcel, which LegCreator reverses with Step.CREATOR.
 * Equality and hash depend only on the step list.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Leg implements Parcelable {
    private final List<Step> steps;

    public Leg(List<Step> steps) {
        Intrinsics.checkNotNullParameter(steps, "steps");
        this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.steps.size());
        for (Step step : this.steps) {
            // Written without a class header, so the reader must call Step.CREATOR directly rather
            // than readParcelable; both sides must change together.
            step.writeToParcel(parcel, 0);
        }
    }

    public final List<Step> getSteps() {
        return this.steps;
    }

    public static final class LegCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // A count of 0 yields an empty list and no Step reads; otherwise exactly that many
            // Steps are consumed from the current parcel position.
            int length = in.readInt();
            List<Step> arrayList = new ArrayList<>(length);
            while (length != 0) {
                arrayList.add((Step) Step.CREATOR.createFromParcel(in));
                --length;
            }
            return new Leg(arrayList);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Leg[size];
        }
    }

    @Override
    public boolean equals(Object leg) {
        if (this != leg) {
            if (leg instanceof Leg) {
                Leg other = (Leg) leg;
                if (Intrinsics.areEqual(steps, other.steps)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Step> list = this.steps;
        // The hash is the list's own hash, so equal step lists give equal hashes, matching equals.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Leg(steps=" + steps + ")";
    }

    public static final Parcelable.Creator CREATOR = new LegCreator();

}
