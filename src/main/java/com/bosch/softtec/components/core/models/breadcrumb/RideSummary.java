/*
 * Bundles the totals and extremes of one ride (distance, duration, moving time, lean angle range,
 * speeds and peak acceleration) as an immutable, parcelable value. Distance and duration are
 * required and are written directly. Each of the six optional fields is preceded in the parcel by
 * an int marker: 1 when a value follows, 0 when it is absent. The Creator reads the same sequence
 * back field by field, so writeToParcel and createFromParcel must list the fields in the same
 * order. Equality and hashing cover all eight fields.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Acceleration;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.Duration;
import com.bosch.softtec.components.core.models.Speed;

/**
 * A [RideSummary] is focused on summarizing a specific ride or trip.
 */
public final class RideSummary implements Parcelable {

    private final Distance totalDistance;
    private final Duration totalDuration;
    private final Duration totalMovingTime;
    /**
     * Boxed so that a lean angle with no value can be null.
     */
    private final Float minLeanAngle;
    private final Float maxLeanAngle;
    private final Speed averageSpeed;
    private final Speed maxSpeed;
    private final Acceleration maxAcceleration;

    public final static class RideSummaryCreator implements Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates the arguments left to right, which lets each in.readInt() consume the
            // marker written just before its field; reordering them would read markers as data.
            return new RideSummary(
                    (Distance) Distance.CREATOR.createFromParcel(in)
                    , (Duration) Duration.CREATOR.createFromParcel(in)
                    , in.readInt() != 0 ? (Duration) Duration.CREATOR.createFromParcel(in) : null
                    , in.readInt() != 0 ? Float.valueOf(in.readFloat()) : null
                    , in.readInt() != 0 ? Float.valueOf(in.readFloat()): null
                    , in.readInt() != 0 ? (Speed) Speed.CREATOR.createFromParcel(in) : null
                    , in.readInt() != 0 ? (Speed) Speed.CREATOR.createFromParcel(in) : null
                    , in.readInt() != 0 ? (Acceleration) Acceleration.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new RideSummary[size];
        }
    }

    public RideSummary(Distance totalDistance, Duration totalDuration, Duration totalMovingTime, Float minLeanAngle, Float maxLeanAngle, Speed averageSpeed, Speed maxSpeed, Acceleration maxAcceleration) {
        super();
        // Only the first two fields are checked; writeToParcel writes them without a presence
        // marker and depends on them being non-null.
        Intrinsics.checkParameterIsNotNull(totalDistance, "totalDistance");
        Intrinsics.checkParameterIsNotNull(totalDuration, "totalDuration");
        this.totalDistance = totalDistance;
        this.totalDuration = totalDuration;
        this.totalMovingTime = totalMovingTime;
        this.minLeanAngle = minLeanAngle;
        this.maxLeanAngle = maxLeanAngle;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.maxAcceleration = maxAcceleration;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Written with flags 0 straight into this parcel, with no class name or null marker, so
        // the reader must call Distance.CREATOR directly at this position.
        this.totalDistance.writeToParcel(parcel, 0);
        this.totalDuration.writeToParcel(parcel, 0);
        if (this.totalMovingTime != null) {
            // Marker 1 tells the reader that a Duration follows, while a lone 0 stands for null; a
            // summary with only the required fields therefore ends with six zero ints.
            parcel.writeInt(1);
            this.totalMovingTime.writeToParcel(parcel,0);
        } else {
            parcel.writeInt(0);
        }
        if (this.minLeanAngle != null) {
            parcel.writeInt(1);
            // Unboxed for writeFloat; the null check above guarantees a value.
            parcel.writeFloat(this.minLeanAngle);
        } else {
            parcel.writeInt(0);
        }
        if (this.maxLeanAngle != null) {
            parcel.writeInt(1);
            parcel.writeFloat(this.maxLeanAngle);
        } else {
            parcel.writeInt(0);
        }
        if (this.averageSpeed != null) {
            parcel.writeInt(1);
            this.averageSpeed.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.maxSpeed != null) {
            parcel.writeInt(1);
            this.maxSpeed.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.maxAcceleration != null) {
            parcel.writeInt(1);
            this.maxAcceleration.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    @Override
    public final boolean equals(Object o) {
        RideSummary summary;
        if (this == o) {
            return true;
        } else {
            if (o instanceof RideSummary) {
                summary = (RideSummary)o;
                // Null-tolerant comparison treats two absent optional fields as equal; the boxed
                // angles compare through Float.equals, so NaN equals NaN while 0.0f differs from
                // -0.0f.
                if (Intrinsics.areEqual(this.totalDistance, summary.totalDistance) && Intrinsics.areEqual(this.totalDuration, summary.totalDuration) && Intrinsics.areEqual(this.totalMovingTime, summary.totalMovingTime) && Intrinsics.areEqual(this.minLeanAngle, summary.minLeanAngle) && Intrinsics.areEqual(this.maxLeanAngle, summary.maxLeanAngle) && Intrinsics.areEqual(this.averageSpeed, summary.averageSpeed) && Intrinsics.areEqual(this.maxSpeed, summary.maxSpeed) && Intrinsics.areEqual(this.maxAcceleration, summary.maxAcceleration)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the eight field hashes in declaration order with multiplier 31, each null adding
        // 0; with distance hash d, duration hash u and every optional field null, the result is
        // (d*31+u)*31^6, wrapping on int overflow.
        int emptyHash = 0;
        int hash = this.totalDistance != null ? this.totalDistance.hashCode() : 0;
        int part = hash * 31;
        if (this.totalDuration != null) {
            hash = this.totalDuration.hashCode();
        } else {
            hash = 0;
        }

        hash = (part + hash) * 31;
        if (this.totalMovingTime != null) {
            part = this.totalMovingTime.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        if (this.minLeanAngle != null) {
            part = this.minLeanAngle.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        if (this.maxLeanAngle != null) {
            part = this.maxLeanAngle.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        if (this.averageSpeed != null) {
            part = this.averageSpeed.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        if (this.maxSpeed != null) {
            part = this.maxSpeed.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        if (this.maxAcceleration != null) {
            part = this.maxAcceleration.hashCode();
        } else {
            part = emptyHash;
        }

        return hash + part;
    }

    @Override
    public final String toString() {
        return "RideSummary(totalDistance=" + this.totalDistance + ", totalDuration=" + this.totalDuration + ", totalMovingTime=" + this.totalMovingTime + ", minLeanAngle=" + this.minLeanAngle + ", maxLeanAngle=" + this.maxLeanAngle + ", averageSpeed=" + this.averageSpeed + ", maxSpeed=" + this.maxSpeed + ", maxAcceleration=" + this.maxAcceleration + ")";
    }

    /**
     * Looked up by Parcel.readParcelable, as BreadcrumbTrail does for its summary.
     */
    public static final Creator CREATOR = new RideSummaryCreator();
}
