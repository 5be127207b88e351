/*
 * Immutable speed value paired with a SpeedUnit that can be parceled and ordered. compareTo
 * converts both sides through SpeedUnit.toBaseUnit and compares them with Double.compare. equals
 * and hashCode use the raw value and unit, so one speed expressed in two units orders as 0 but is
 * not equal. A parcel holds the value as a double and then the unit's constant name, and
 * SpeedCreator reads them back in that order.
 */
package com.bosch.softtec.components.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.conversion.SpeedUnit;

public final class Speed implements Parcelable, Comparable<Speed> {
    public static final Parcelable.Creator CREATOR;

    private final double speedValue;

    private final SpeedUnit speedUnit;

    static {
        new Speed(0.0, SpeedUnit.KILOMETERS_PER_HOUR);
        new Speed(-1.0, SpeedUnit.KILOMETERS_PER_HOUR);
        CREATOR = new SpeedCreator();
    }

    public static final class SpeedCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // An unknown or null unit name makes Enum.valueOf throw instead of returning a Speed.
            return new Speed(in.readDouble(), Enum.valueOf(SpeedUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Speed[size];
        }
    }

    public Speed(double speedValue, SpeedUnit speedUnit) {
        // Only the unit is checked; negative values such as -1.0 are accepted and stored
        // unchanged.
        Intrinsics.checkNotNull(speedUnit, "speedUnit");
        this.speedValue = speedValue;
        this.speedUnit = speedUnit;
        int zeroComparison = speedValue < 0.0 ? -1 : speedValue == 0.0 ? 0 : 1;
        double value = this.speedValue;
        int minusOneComparison = value < -1.0 ? -1 : value == -1.0 ? 0 : 1;
        SpeedUnit milesPerHour = SpeedUnit.MILES_PER_HOUR;
        if (this.speedUnit != SpeedUnit.KILOMETERS_PER_HOUR) {
            SpeedUnit metersPerSecond = SpeedUnit.METERS_PER_SECOND;
        }
    }

    @Override
    public int compareTo(Speed other) {
        Intrinsics.checkNotNull(other, "other");
        double value = this.speedUnit.toBaseUnit(this.speedValue);
        double otherValue = other.speedUnit.toBaseUnit(other.speedValue);
        return Double.compare(value, otherValue);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Speed) {
                Speed speed = (Speed) other;
                // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, in line with the
                // doubleToLongBits hash.
                return Double.compare(this.speedValue, speed.speedValue) == 0 && Intrinsics.areEqual(this.speedUnit, speed.speedUnit);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        long bits = Double.doubleToLongBits(this.speedValue);
        return ((int) (bits ^ (bits >>> 32))) * 31 + (this.speedUnit != null ? this.speedUnit.hashCode() : 0);
    }

    @Override public String toString() {
        return "Speed(speedValue=" + this.speedValue + ", speedUnit=" + this.speedUnit + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeDouble(this.speedValue);
        parcel.writeString(this.speedUnit.name());
    }
}
