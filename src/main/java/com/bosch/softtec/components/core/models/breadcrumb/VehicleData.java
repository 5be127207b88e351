/*
 * Captures vehicle state for one breadcrumb (a lean angle and a required acceleration) plus a
 * timestamp that starts at 0 and is set separately. Parcel writes and the Creator both go through
 * the Companion, which lays out angle, acceleration and timestamp in that order. On read, the
 * Companion restores the timestamp through its setter after construction. Equality and hashing use
 * angle and acceleration only, leaving the timestamp out.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Acceleration;

/**
 * [VehicleData] contains all relevant information about the current vehicle with its [timestamp].
 */
public final class VehicleData implements Parcelable {

    private final Acceleration acceleration;
    private final float leanAngle;
    /**
     * Mutable and outside equals, hashCode and toString; it stays 0 until setTimestamp runs.
     */
    private long timestamp;

    public VehicleData(float leanAngle, Acceleration acceleration) {
        super();
        // Acceleration must be non-null, and the parcel reader likewise refuses a null
        // acceleration.
        Intrinsics.checkParameterIsNotNull(acceleration, "acceleration");
        this.leanAngle = leanAngle;
        this.acceleration = acceleration;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        VehicleData.Companion.writeVehicleData(this, parcel, flags);
    }

    public final static class VehicleDataCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return VehicleData.Companion.readFromParcel(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new VehicleData[size];
        }
    }

    public static final class VehicleDataCompanion {
        public final VehicleData readVehicleData(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // The order must match writeVehicleData: float first, then acceleration, then
            // timestamp.
            float angle = parcel.readFloat();
            Parcelable parcelable = parcel.readParcelable(Acceleration.class.getClassLoader());
            if (parcelable == null) {
                // Throws NullPointerException when the parcel holds no acceleration, mirroring the
                // constructor check.
                Intrinsics.throwNpe();
                throw null;
            }

            Acceleration acceleration = (Acceleration) parcelable;
            long ts = parcel.readLong();
            VehicleData vehicleData = new VehicleData(angle, acceleration);
            // Set after construction because the constructor takes no timestamp.
            vehicleData.setTimestamp(ts);
            return vehicleData;
        }

        public final Object readFromParcel(Parcel parcel) {
            return this.readVehicleData(parcel);
        }

        public final void writeVehicleData(VehicleData vehicleData, Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(vehicleData, "$this$write");
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // flags is only forwarded to the nested acceleration write.
            parcel.writeFloat(vehicleData.getLeanAngle());
            parcel.writeParcelable(vehicleData.getAcceleration(), flags);
            parcel.writeLong(vehicleData.getTimestamp());
        }

        private VehicleDataCompanion() {
        }

        public VehicleDataCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public final boolean equals(Object other) {
        VehicleData vehicleData;
        if (this == other) {
            return true;
        } else {
            if (other instanceof VehicleData) {
                vehicleData = (VehicleData) other;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==.
                if (Float.compare(this.leanAngle, vehicleData.leanAngle) == 0 && Intrinsics.areEqual(this.acceleration, vehicleData.acceleration)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the raw float bits, which agrees with Float.compare in equals; e.g. a lean angle of
        // 0.0f has bits 0, so the hash is just the acceleration hash.
        int leanAngleHash = Float.floatToIntBits(this.leanAngle) * 31;
        int accelerationHash = 0;
        if (this.acceleration != null) {
            accelerationHash = this.acceleration.hashCode();
        }

        return leanAngleHash + accelerationHash;
    }

    @Override
    public final String toString() {
        return "VehicleData(leanAngle=" + this.leanAngle + ", acceleration=" + this.acceleration + ")";
    }

    /**
     * Shared parcel reader and writer used by writeToParcel and the Creator.
     */
    public static final VehicleData.VehicleDataCompanion Companion = new VehicleData.VehicleDataCompanion(null);
    public static final Parcelable.Creator CREATOR = new VehicleData.VehicleDataCreator();

    public final float getLeanAngle() {
        return this.leanAngle;
    }

    public final Acceleration getAcceleration() {
        return this.acceleration;
    }
}
