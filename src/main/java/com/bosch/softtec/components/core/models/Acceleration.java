/*
 * Immutable acceleration value paired with its AccelerationUnit that can be parceled and ordered.
 * Ordering goes through getNormalizedValue, which converts to meters per second squared and passes
 * the result through Rounding.roundDefault. equals and hashCode look at the raw value and unit
 * instead, so the same acceleration given in two units compares as 0 yet is not equal. A parcel
 * holds the value as a double followed by the unit's constant name, and the creator reads them
 * back in that order.
 */
package com.bosch.softtec.components.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.myspin.keyboardlib.Rounding;
import com.bosch.softtec.components.core.conversion.AccelerationUnit;

public final class Acceleration implements Parcelable, Comparable<Acceleration> {
    public static final Parcelable.Creator CREATOR = new AccelerationCreator();
    private final double accelerationValue;
    private final AccelerationUnit accelerationUnit;

    public static final class AccelerationCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Reads in the same order writeToParcel writes. Enum.valueOf throws if the stored name
            // matches no AccelerationUnit constant.
            return new Acceleration(in.readDouble(), Enum.valueOf(AccelerationUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Acceleration[size];
        }
    }

    public Acceleration(double accelerationValue, AccelerationUnit accelerationUnit) {
        Intrinsics.checkNotNull(accelerationUnit, "accelerationUnit");
        this.accelerationValue = accelerationValue;
        this.accelerationUnit = accelerationUnit;
    }

    @Override
    public int compareTo(Acceleration other) {
        Intrinsics.checkNotNull(other, "other");
        // Both sides are normalized before Double.compare; for example, 10 FEET_PER_SECOND_SQUARED
        // becomes 3.048 before rounding.
        double value = getNormalizedValue();
        double otherValue = other.getNormalizedValue();
        return Double.compare(value, otherValue);
    }

    public final double getNormalizedValue() {
        return Rounding.roundDefault(this.accelerationUnit.toMetersPerSecondSquared(this.accelerationValue), 4, null, 2, null);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Acceleration) {
                Acceleration acceleration = (Acceleration) other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches the doubleToLongBits hash below.
                return Double.compare(this.accelerationValue, acceleration.accelerationValue) == 0 && Intrinsics.areEqual(this.accelerationUnit, acceleration.accelerationUnit);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        long bits = Double.doubleToLongBits(this.accelerationValue);
        return ((int) (bits ^ (bits >>> 32))) * 31 + (this.accelerationUnit != null ? this.accelerationUnit.hashCode() : 0);
    }

    @Override public String toString() {
        return "Acceleration(accelerationValue=" + this.accelerationValue + ", accelerationUnit=" + this.accelerationUnit + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeDouble(this.accelerationValue);
        parcel.writeString(this.accelerationUnit.name());
    }
}
